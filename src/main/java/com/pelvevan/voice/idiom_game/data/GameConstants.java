/*
 * Holds mutable static values that any class in the game can read and change: the screen size, the
 * box selection state (the index starts at -1), the tier limits, a solved counter, and the sound,
 * music and share flags.
 */
package com.pelvevan.voice.idiom_game.data;

/**
 * 游戏全局参数
 */

public final class GameConstants {

    public static int screenHeight,screenWidth;
    //选中的框
    public static int selectedIndex = -1;
    public static int selectedCount = 0;

    //定义题库难度层级
    public static int tierOneLimit = 16;
    public static int tierTwoLimit = 20;
    public static int tierThreeLimit = 25;
    public static int tierFourLimit = 30;
    public static int solvedCount = 0;

    static public boolean soundEnabled = false;
    static public boolean musicEnabled = false;

    static public boolean weixinSharePending = false;
}
