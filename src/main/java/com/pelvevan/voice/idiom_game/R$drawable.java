/*
 * Integer ids of the app's drawable images, for Android calls that load a drawable by id or set it
 * as a background. The 155 ids run with no gaps from 2130837504 to 2130837658 and rise in
 * alphabetical order of the names, so each name's id is 2130837504 plus the number of names that
 * sort before it. Every field is a static final constant, which javac copies into the classes that
 * use it.
 */
package com.pelvevan.voice.idiom_game;

public final class R$drawable {
    public static final int about_caption = 2130837504;
    public static final int achievement_1 = 2130837505;
    public static final int achievement_2 = 2130837506;
    public static final int achievement_3 = 2130837507;
    public static final int achievement_4 = 2130837508;
    /**
     * begain_game_press takes the next id, 2130837510, because a longer name sorts right after its
     * own prefix.
     */
    public static final int begain_game = 2130837509;
    public static final int begain_game_press = 2130837510;
    public static final int boom = 2130837511;
    public static final int btn_send_normal = 2130837512;
    public static final int capital_head_background = 2130837513;
    /**
     * The back button has three ids in a row: the base at 2130837514, then _press at 2130837515
     * and _select at 2130837516.
     */
    public static final int capital_head_button_back = 2130837514;
    public static final int capital_head_button_back_press = 2130837515;
    public static final int capital_head_button_back_select = 2130837516;
    public static final int capital_head_icon_magic = 2130837517;
    public static final int capital_head_icon_magic_press = 2130837518;
    /**
     * Numbered sets of four keep the digit last, so within a set the id is the first id plus
     * (digit - 1); for the large backgrounds that gives 2130837519 + 3 = 2130837522 for _4.
     */
    public static final int capital_large_background_1 = 2130837519;
    public static final int capital_large_background_2 = 2130837520;
    public static final int capital_large_background_3 = 2130837521;
    public static final int capital_large_background_4 = 2130837522;
    /**
     * The close, open and title sets follow the same rule from 2130837523, 2130837527 and
     * 2130837531, so all sixteen numbered capital_ ids from 2130837519 to 2130837534 are
     * contiguous.
     */
    public static final int capital_small_close_1 = 2130837523;
    public static final int capital_small_close_2 = 2130837524;
    public static final int capital_small_close_3 = 2130837525;
    public static final int capital_small_close_4 = 2130837526;
    public static final int capital_small_open_1 = 2130837527;
    public static final int capital_small_open_2 = 2130837528;
    public static final int capital_small_open_3 = 2130837529;
    public static final int capital_small_open_4 = 2130837530;
    public static final int capital_title_1 = 2130837531;
    public static final int capital_title_2 = 2130837532;
    public static final int capital_title_3 = 2130837533;
    public static final int capital_title_4 = 2130837534;
    public static final int common_button_background = 2130837535;
    /**
     * gallery_photo_1 to _4 run 2130837536 to 2130837539, and game_background follows at
     * 2130837540 because gallery sorts before game.
     */
    public static final int gallery_photo_1 = 2130837536;
    public static final int gallery_photo_2 = 2130837537;
    public static final int gallery_photo_3 = 2130837538;
    public static final int gallery_photo_4 = 2130837539;
    public static final int game_background = 2130837540;
    public static final int game_buttom_select = 2130837541;
    public static final int game_guide1 = 2130837542;
    public static final int game_guide2 = 2130837543;
    public static final int game_guide_begain_select = 2130837544;
    public static final int game_guide_next_select = 2130837545;
    public static final int game_manual_background_1 = 2130837546;
    public static final int game_manual_background_2 = 2130837547;
    public static final int game_manual_background_3 = 2130837548;
    public static final int game_manual_background_4 = 2130837549;
    /**
     * Digits inside a name sort as text, so general_18 and its _press and _select ids (2130837550
     * to 2130837552) come before general_34 at 2130837553 and general_75 at 2130837554.
     */
    public static final int general_18 = 2130837550;
    public static final int general_18_press = 2130837551;
    public static final int general_18_select = 2130837552;
    public static final int general_34 = 2130837553;
    public static final int general_75 = 2130837554;
    public static final int general_75_press = 2130837555;
    public static final int general_75_select = 2130837556;
    public static final int ic_launcher = 2130837557;
    public static final int index_background = 2130837558;
    public static final int index_button_play = 2130837559;
    public static final int index_button_play_press = 2130837560;
    public static final int index_button_play_select = 2130837561;
    public static final int index_button_start = 2130837562;
    public static final int index_button_start_press = 2130837563;
    public static final int index_button_start_select = 2130837564;
    public static final int index_input_background = 2130837565;
    /**
     * index_title_1 to _4 sit at 2130837566 to 2130837569, and index_title_about follows at
     * 2130837570 because digits sort before letters.
     */
    public static final int index_title_1 = 2130837566;
    public static final int index_title_2 = 2130837567;
    public static final int index_title_3 = 2130837568;
    public static final int index_title_4 = 2130837569;
    public static final int index_title_about = 2130837570;
    public static final int index_title_about_press = 2130837571;
    public static final int index_title_about_select = 2130837572;
    public static final int level = 2130837573;
    public static final int magic_icon = 2130837574;
    public static final int mainly_button_backgruond_1 = 2130837575;
    public static final int mainly_button_backgruond_2 = 2130837576;
    public static final int menu = 2130837577;
    public static final int meun_icon = 2130837578;
    public static final int meun_icon_press = 2130837579;
    public static final int meun_icon_select = 2130837580;
    public static final int money_icon = 2130837581;
    public static final int next_step = 2130837582;
    public static final int next_step_press = 2130837583;
    public static final int ola_icon_watermark = 2130837584;
    public static final int pause = 2130837585;
    /**
     * The normal set, 2130837586 to 2130837589, precedes the selected set, 2130837590 to
     * 2130837593, so for the same digit n the selected id is the normal id plus 4.
     */
    public static final int pock_nromal_background_1 = 2130837586;
    public static final int pock_nromal_background_2 = 2130837587;
    public static final int pock_nromal_background_3 = 2130837588;
    public static final int pock_nromal_background_4 = 2130837589;
    public static final int pock_selected_background_1 = 2130837590;
    public static final int pock_selected_background_2 = 2130837591;
    public static final int pock_selected_background_3 = 2130837592;
    public static final int pock_selected_background_4 = 2130837593;
    /**
     * progress_background_1 and _2 (2130837594 and 2130837595) come before progress_bar at
     * 2130837596 because the character c sorts before r.
     */
    public static final int progress_background_1 = 2130837594;
    public static final int progress_background_2 = 2130837595;
    public static final int progress_bar = 2130837596;
    /**
     * R$id also has a field named ranking, with the value 2131230775; the two values differ, so
     * the class the constant is read from decides which resource a lookup by id reaches.
     */
    public static final int ranking = 2130837597;
    public static final int remind_box_background = 2130837598;
    public static final int school_button_close = 2130837599;
    public static final int school_button_close_press = 2130837600;
    public static final int school_button_close_select = 2130837601;
    public static final int school_details_background = 2130837602;
    public static final int school_details_line_1 = 2130837603;
    public static final int school_details_line_2 = 2130837604;
    public static final int school_headline_background = 2130837605;
    public static final int school_search_background = 2130837606;
    public static final int school_search_button = 2130837607;
    public static final int school_search_button_press = 2130837608;
    public static final int school_search_select = 2130837609;
    /**
     * The tab ids come as three normal, 2130837610 to 2130837612, then three selected, 2130837613
     * to 2130837615, so a tab's selected id is its normal id plus 3.
     */
    public static final int school_tab_normal_1 = 2130837610;
    public static final int school_tab_normal_2 = 2130837611;
    public static final int school_tab_normal_3 = 2130837612;
    public static final int school_tab_selected_1 = 2130837613;
    public static final int school_tab_selected_2 = 2130837614;
    public static final int school_tab_selected_3 = 2130837615;
    public static final int school_title = 2130837616;
    public static final int score = 2130837617;
    public static final int share_achievement = 2130837618;
    /**
     * The three sishu ids, 2130837619 to 2130837621, fall in the order junior, middle, senior
     * because that is their order as text.
     */
    public static final int sishu_junior_select = 2130837619;
    public static final int sishu_middle_select = 2130837620;
    public static final int sishu_senior_select = 2130837621;
    public static final int start_game = 2130837622;
    public static final int statusbar_logo = 2130837623;
    /**
     * Each words_ image that has a _press variant has that variant at the next id, as with
     * words_backtoindex at 2130837624 and words_backtoindex_press at 2130837625.
     */
    public static final int words_backtoindex = 2130837624;
    public static final int words_backtoindex_press = 2130837625;
    public static final int words_cancel = 2130837626;
    public static final int words_cancel_press = 2130837627;
    public static final int words_carom = 2130837628;
    public static final int words_exit = 2130837629;
    public static final int words_exit_press = 2130837630;
    public static final int words_followwechat = 2130837631;
    public static final int words_followwechat_press = 2130837632;
    public static final int words_followweibo = 2130837633;
    public static final int words_followweibo_press = 2130837634;
    public static final int words_goon = 2130837635;
    public static final int words_goon_press = 2130837636;
    public static final int words_nextdis = 2130837637;
    public static final int words_nextstep = 2130837638;
    public static final int words_nextstep_press = 2130837639;
    public static final int words_no_select = 2130837640;
    /**
     * words_number_0 to words_number_9 are ten contiguous ids from 2130837641, so digit d maps to
     * 2130837641 + d; for 7 that gives 2130837648.
     */
    public static final int words_number_0 = 2130837641;
    public static final int words_number_1 = 2130837642;
    public static final int words_number_2 = 2130837643;
    public static final int words_number_3 = 2130837644;
    public static final int words_number_4 = 2130837645;
    public static final int words_number_5 = 2130837646;
    public static final int words_number_6 = 2130837647;
    public static final int words_number_7 = 2130837648;
    public static final int words_number_8 = 2130837649;
    public static final int words_number_9 = 2130837650;
    public static final int words_ok_select = 2130837651;
    public static final int words_playagain = 2130837652;
    public static final int words_playagain_press = 2130837653;
    public static final int words_remind = 2130837654;
    public static final int words_restart = 2130837655;
    public static final int words_restart_press = 2130837656;
    public static final int words_title_achievement = 2130837657;
    /**
     * Highest drawable id, 2130837658, which is 2130837504 plus 154 for the 155th name.
     */
    public static final int wushuang_share = 2130837658;
}
