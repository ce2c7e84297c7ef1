/*
 * Integer ids of the app's color resources, for Android calls that resolve a color by id; the
 * fields are static final constants, so javac copies each value into the classes that read it.
 */
package com.pelvevan.voice.idiom_game;

public final class R$color {
    public static final int aboutcontent = 2131034140;
    public static final int abouttitle = 2131034139;
    public static final int achievecolor = 2131034125;
    public static final int black = 2131034114;
    /**
     * Lowest of the 29 ids, which run without gaps from 2131034112 to 2131034140 but not in name
     * order.
     */
    public static final int black_overlay = 2131034112;
    public static final int gameLevel1Text = 2131034121;
    public static final int gameLevel2Text = 2131034122;
    public static final int gameLevel3Text = 2131034123;
    public static final int gameLevel4Text = 2131034124;
    /**
     * The four bottom ids, 2131034117 to 2131034120, come right before the four text ids,
     * 2131034121 to 2131034124, so level n has bottom 2131034116 + n and text 2131034120 + n; for
     * level 3 that is 2131034119 and 2131034123.
     */
    public static final int gameLevelBottom1 = 2131034117;
    public static final int gameLevelBottom2 = 2131034118;
    public static final int gameLevelBottom3 = 2131034119;
    public static final int gameLevelBottom4 = 2131034120;
    public static final int gamebtn1 = 2131034131;
    public static final int gamebtn2 = 2131034133;
    public static final int gamebtn3 = 2131034135;
    public static final int gamebtn4 = 2131034137;
    public static final int gamebtnselect = 2131034130;
    public static final int gamebtnselect1 = 2131034132;
    public static final int gamebtnselect2 = 2131034134;
    public static final int gamebtnselect3 = 2131034136;
    public static final int gamebtnselect4 = 2131034138;
    public static final int progressbg = 2131034128;
    public static final int progressft = 2131034129;
    public static final int red = 2131034115;
    public static final int sharenorcol = 2131034127;
    public static final int sharepresscol = 2131034126;
    public static final int transparent = 2131034116;
    public static final int white = 2131034113;
}
