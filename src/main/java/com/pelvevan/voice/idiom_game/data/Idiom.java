/*
 * Holds one row of a level table as IdiomDao reads it, filled one column at a time through
 * setters. It is Serializable, so instances can be written with Java object serialization.
 */
package com.pelvevan.voice.idiom_game.data;

import java.io.Serializable;

/**
 * 成语实体
 */
public final class Idiom implements Serializable {

    /**
     * weight字段作为随机成语是否已经出现过的标记，0表示还从未出现过
     */
    private int id;
    /**
     * IdiomDao.searchByIdiom matches keywords against the column this value comes from, using
     * LIKE.
     */
    private String idiom;
    private String pinyin;
    private String definition;
    private String provenance;
    private String example;
    /**
     * Copied from the row's weight column, where 0 means the row is unused and 1 means used.
     */
    private int weight;
    private String mark;

    public String getMark()
    {
        return mark;
    }

    public void setMark(String mark)
    {
        this.mark = mark;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * IdiomDao.updateWeights uses this id to mark the matching row as used.
     */
    public int getId() {
        return id;
    }

    public void setIdiom(String idiom) {
        this.idiom = idiom;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getIdiom() {
        return idiom;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getDefinition() {
        return definition;
    }

    public void setProvenance(String provenance) {
        this.provenance = provenance;
    }

    public String getProvenance() {
        return provenance;
    }

    public void setExample(String example) {
        this.example = example;
    }
}
