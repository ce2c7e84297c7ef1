/*
 * Integer ids for the app's animation resources, kept as static final constants so Android calls
 * that load an animation by id can take them.
 */
package com.pelvevan.voice.idiom_game;

public final class R$anim {
    /**
     * Nine ids with no gaps, rising in name order from 2130968576 up to translate_anim at
     * 2130968584.
     */
    public static final int alpha_anim_aboutus = 2130968576;
    public static final int alpha_anim_ranking = 2130968577;
    public static final int alpha_anim_startgame = 2130968578;
    public static final int btnrotate_anim = 2130968579;
    public static final int cycle_interpolator = 2130968580;
    public static final int rotate_anim_game_btn = 2130968581;
    public static final int shake_notification = 2130968582;
    public static final int shake_wrong_words = 2130968583;
    public static final int translate_anim = 2130968584;
}
