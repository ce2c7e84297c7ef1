/*
 * Reads and updates idiom rows in tables named "Level" plus a number, through one static SQLite
 * connection that IdiomDbHelper hands in with setDatabase. Random draws rely on the weight column,
 * where 0 means an unused row and 1 a used one. findRandomByLevel picks unused rows first, tops up
 * with used ones when there are too few, and records that level in usedLevelMask. updateWeights
 * should follow a draw for the same level: it marks the drawn rows used, or, if the level's bit is
 * set, resets the whole table to unused and clears the bit. Until a connection is set, each finder
 * returns null and updateWeights does nothing.
 */
package com.pelvevan.voice.idiom_game.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 题库DAO层，提供一个基本的查询接口
 * 在返回数据集的时候约定，如果数据库连接不成功返回null，如果连接成功即使没有查询到数据也要返回一个回数据集size为0的List对象
 */
public final class IdiomDao {

    /**
     * 数据库访问对象
     */
    private static SQLiteDatabase database = null;
    /**
     * 按位标记已改为查询已出现过成语的关卡
     */
    private static int usedLevelMask = 0;


    /**
     * 根据某关卡等级查找，返回该关卡的成语列表，如果查询失败则返回null
     */
    public static List<Idiom> findByLevel(int level)
    {
        // Stays null without a connection. With one, the result is a list, which is empty if the
        // table has no rows.
        List<Idiom> idioms = null;
        if(null != database)
        {
            idioms = new ArrayList<Idiom>();
            idioms.clear();
            // The level is concatenated into the table name. For example, 3 queries Level3 ordered
            // by id.
            String sqlDml = "SELECT * FROM Level" + level + " ORDER BY id";
            Cursor cursor = database.rawQuery(sqlDml, null);

            if (null != cursor)
            {
                while (cursor.moveToNext())
                {
                    Idiom idiom = new Idiom();
                    idiom.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    idiom.setIdiom(cursor.getString(cursor.getColumnIndex("idiom")));
                    // The column is spelled pingyin and fills the pinyin field.
                    idiom.setPinyin(cursor.getString(cursor.getColumnIndex("pingyin")));
                    idiom.setDefinition(cursor.getString(cursor.getColumnIndex("definition")));
                    idiom.setProvenance(cursor.getString(cursor.getColumnIndex("provenance")));
                    idiom.setExample(cursor.getString(cursor.getColumnIndex("example")));
                    idiom.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
                    idiom.setMark(cursor.getString(cursor.getColumnIndex("mark")));
                    idioms.add(idiom);
                }
            }
            cursor.close();
        }
        return idioms;
    }

    /**
     * 根据某关卡等级随机查找，返回该关卡的成语列表，如果查询失败则返回null
     */
    public static List<Idiom> findRandomByLevel(int level,int numOfWords)
    {
        if (null == database) {return null;}

        List<Idiom> idioms = new ArrayList<Idiom>();
        // The first pass takes only unused rows in random order, and LIMIT caps how many come
        // back.
        String sqlDml = "SELECT * FROM Level" + level
                + " where weight = 0"
                + " ORDER BY RANDOM()"
                + " LIMIT " + numOfWords;
        Cursor cursor = database.rawQuery(sqlDml, null);
        if (null != cursor)
        {
            int count = cursor.getCount();
            // LIMIT keeps count at or below numOfWords. A count of 0 skips this loop but still
            // reaches the top-up below.
            if (count > 0 && count <= numOfWords) {
                while (cursor.moveToNext())
                {
                // Rows in this method never get their pinyin set, so getPinyin returns null for
                // them.
                Idiom idiom = new Idiom();
                idiom.setId(cursor.getInt(cursor.getColumnIndex("id")));
                idiom.setIdiom(cursor.getString(cursor.getColumnIndex("idiom")));
                idiom.setDefinition(cursor.getString(cursor.getColumnIndex("definition")));
                idiom.setProvenance(cursor.getString(cursor.getColumnIndex("provenance")));
                idiom.setExample(cursor.getString(cursor.getColumnIndex("example")));
                idiom.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
                idiom.setMark(cursor.getString(cursor.getColumnIndex("mark")));
                idioms.add(idiom);
            }
        }
        // For example, numOfWords 10 with only 6 unused rows asks for 4 used rows. With 0 unused
        // rows, all 10 come from used rows.
        if(numOfWords - count > 0){
            // 重查一遍，只要匹配已用过的
            sqlDml = "SELECT * FROM Level" + level
                    + " where weight = 1"
                    + " ORDER BY RANDOM()"
                    + " LIMIT " + (numOfWords - count);
            cursor.close();
            cursor = database.rawQuery(sqlDml, null);
            if (null != cursor)
            {
                while (cursor.moveToNext())
                {
                    Idiom idiom = new Idiom();
                    idiom.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    idiom.setIdiom(cursor.getString(cursor.getColumnIndex("idiom")));
                    idiom.setDefinition(cursor.getString(cursor.getColumnIndex("definition")));
                    idiom.setProvenance(cursor.getString(cursor.getColumnIndex("provenance")));
                    idiom.setExample(cursor.getString(cursor.getColumnIndex("example")));
                    idiom.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
                    idiom.setMark(cursor.getString(cursor.getColumnIndex("mark")));
                    idioms.add(idiom);
                }
                // Bit n stands for Level n; for example, level 2 sets 1 << 2 = 4. updateWeights
                // reads this to choose between marking rows and resetting them.
                IdiomDao.usedLevelMask |= (1 << level);
            }
        }
        }
        // Closes whichever cursor was opened last.
        cursor.close();
        return idioms;
    }
    /**
     * 搜索成语
     */
    public static List<Idiom> searchByIdiom(String keyword){
        List<Idiom> results = null;

        if (null != database)
        {
            results = new ArrayList<Idiom>();
            results.clear();

            // Only Level1 to Level3 are searched, and the results are appended in that table
            // order.
            for(int i = 1; i <= 3; i++) {
                String sqlDml = "SELECT * FROM Level" + i
                        + " where idiom like ?";
                // The keyword is bound as an argument and wrapped in % wildcards, so it matches
                // anywhere in the idiom. A null keyword becomes the text "null".
                Cursor cursor = database.rawQuery(sqlDml, new String[]{"%" + keyword + "%"});
                if (null != cursor)
                {
                    while (cursor.moveToNext())
                    {
                        Idiom idiom = new Idiom();
                        idiom.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        idiom.setIdiom(cursor.getString(cursor.getColumnIndex("idiom")));
                        idiom.setPinyin(cursor.getString(cursor.getColumnIndex("pingyin")));
                        idiom.setDefinition(cursor.getString(cursor.getColumnIndex("definition")));
                        idiom.setProvenance(cursor.getString(cursor.getColumnIndex("provenance")));
                        idiom.setExample(cursor.getString(cursor.getColumnIndex("example")));
                        idiom.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
                        idiom.setMark(cursor.getString(cursor.getColumnIndex("mark")));
                        results.add(idiom);
                    }
                }
                cursor.close();
            }
        }
        return results;
    }


    /**
     * 更新随机过的成语对应的Weight字段
     */
    public static void updateWeights(int level, List<Idiom> idioms)
    {
        if (null != database)
        {
            // While this level has not been topped up, each drawn idiom is marked used (weight 1),
            // one row at a time.
            if (((IdiomDao.usedLevelMask >> level) & 1) == 0)
            {
                Idiom idiom;
                for (Iterator<Idiom> iterator = idioms.iterator(); iterator.hasNext();)
                {
                    idiom = iterator.next();
                    String sqlDml = "update Level" + level + " set weight = 1 where id = ?";
                    // Runs one update per drawn idiom, matched by id.
                    database.execSQL(sqlDml, new Object[]{idiom.getId()});
                }
            }
            else if(((IdiomDao.usedLevelMask >> level) & 1) == 1)
            { // 把该关卡成语的weight全部重置为0
                String sqlDml = "update Level" + level + " set weight = 0";
                database.execSQL(sqlDml);
                // Clearing the bit makes the next call for this level mark rows again. The idioms
                // passed in this call are not marked.
                IdiomDao.usedLevelMask &= ~(1 << level);
            }
        }
    }


    /**
     * 把数据库访问对象交与IdiomDao，用于具体的Dao操作
     */
    public static void setDatabase(SQLiteDatabase database) {
        // A null argument is ignored, so any earlier connection stays in use.
        if(null != database)
            IdiomDao.database = database;
    }
}
