/*
 * Integer ids of the app's text resources, for Android calls such as Context.getString that turn
 * an id into text; a lookup for an id with no matching resource throws
 * Resources.NotFoundException. The 84 ids run with no gaps from 2131099648 to 2131099731 but not
 * in name order. Every field is a static final constant that javac copies into the classes reading
 * it.
 */
package com.pelvevan.voice.idiom_game;

public final class R$string {
    public static final int app_name = 2131099648;
    public static final int boom_num_leave = 2131099680;
    public static final int buildinguser = 2131099725;
    public static final int coin_num = 2131099678;
    /**
     * confirmok at 2131099653 precedes confirmcancel at 2131099654, against name order.
     */
    public static final int confirmcancel = 2131099654;
    public static final int confirmok = 2131099653;
    public static final int congritulation = 2131099675;
    /**
     * Same name as R$id.corper_bus (2131230734) but a different value; corper_buscontent follows
     * at 2131099720, and custom_ser and custom_sercontent at 2131099721 and 2131099722 close this
     * run of name and content pairs.
     */
    public static final int corper_bus = 2131099719;
    public static final int corper_buscontent = 2131099720;
    public static final int custom_luntan = 2131099711;
    public static final int custom_luntancontent = 2131099712;
    public static final int custom_ser = 2131099721;
    public static final int custom_sercontent = 2131099722;
    public static final int custom_weixin = 2131099713;
    public static final int custom_weixincontent = 2131099714;
    public static final int double_click_num = 2131099679;
    public static final int download_ola = 2131099715;
    public static final int download_olacontent = 2131099716;
    public static final int entergame = 2131099657;
    public static final int exam_complete_level = 2131099659;
    /**
     * exam_level_name_0 to _9 are ten adjacent ids from 2131099660, so level n maps to 2131099660
     * + n; for n = 9 that is 2131099669.
     */
    public static final int exam_level_name_0 = 2131099660;
    public static final int exam_level_name_1 = 2131099661;
    public static final int exam_level_name_2 = 2131099662;
    public static final int exam_level_name_3 = 2131099663;
    public static final int exam_level_name_4 = 2131099664;
    public static final int exam_level_name_5 = 2131099665;
    public static final int exam_level_name_6 = 2131099666;
    public static final int exam_level_name_7 = 2131099667;
    public static final int exam_level_name_8 = 2131099668;
    public static final int exam_level_name_9 = 2131099669;
    public static final int exam_title_nickname = 2131099658;
    public static final int exitconfirm = 2131099650;
    public static final int game_bottom_canshake = 2131099671;
    public static final int game_bottom_txt = 2131099670;
    public static final int game_bottom_txt_description = 2131099672;
    public static final int game_shake_already = 2131099688;
    public static final int game_share_get_coin = 2131099687;
    public static final int gamefalse = 2131099693;
    public static final int image_description = 2131099649;
    public static final int init_score = 2131099681;
    /**
     * lead_web, lead_webcontent and lead_website take 2131099708 to 2131099710, starting the pairs
     * in which each content string follows its base name at the next id.
     */
    public static final int lead_web = 2131099708;
    public static final int lead_webcontent = 2131099709;
    public static final int lead_website = 2131099710;
    public static final int levelislock = 2131099652;
    public static final int levelname = 2131099699;
    /**
     * The highest ids form a run: myrank 2131099727, myranknone 2131099728, myscore 2131099729,
     * mylevel 2131099730 and mylevelnone 2131099731.
     */
    public static final int mylevel = 2131099730;
    public static final int mylevelnone = 2131099731;
    public static final int myrank = 2131099727;
    public static final int myranknone = 2131099728;
    public static final int myscore = 2131099729;
    public static final int netaddrs = 2131099689;
    /**
     * network_has_disconnected holds the lower id, 2131099694, and network_has_connected the next
     * one, 2131099695.
     */
    public static final int network_has_connected = 2131099695;
    public static final int network_has_disconnected = 2131099694;
    /**
     * nowplaying at 2131099703 is followed by nowplaying_level1 to _4 at 2131099704 to 2131099707,
     * so level n is 2131099703 + n.
     */
    public static final int nowplaying = 2131099703;
    public static final int nowplaying_level1 = 2131099704;
    public static final int nowplaying_level2 = 2131099705;
    public static final int nowplaying_level3 = 2131099706;
    public static final int nowplaying_level4 = 2131099707;
    public static final int open_level = 2131099676;
    public static final int open_mail_error = 2131099677;
    public static final int pleaseinputnickname = 2131099655;
    public static final int pleaseinsertgame = 2131099651;
    public static final int rank = 2131099697;
    public static final int rank_title = 2131099696;
    public static final int right_words = 2131099673;
    public static final int score = 2131099700;
    public static final int serbusy = 2131099656;
    public static final int sharefail = 2131099691;
    public static final int sharesuccess = 2131099690;
    public static final int sharing = 2131099726;
    public static final int sishu_cannot_find = 2131099683;
    public static final int sishu_detail_definition = 2131099685;
    public static final int sishu_detail_pinyin = 2131099684;
    public static final int sishu_detail_provenance = 2131099686;
    public static final int sishu_input_hint = 2131099682;
    public static final int team_build = 2131099717;
    public static final int team_buildcontent = 2131099718;
    public static final int updatedata = 2131099724;
    public static final int username_exist = 2131099702;
    public static final int usr_rank = 2131099701;
    public static final int usrname = 2131099698;
    public static final int version_info = 2131099723;
    public static final int weixinapperror = 2131099692;
    public static final int wrong_words = 2131099674;
}
