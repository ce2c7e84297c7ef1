/*
 * Integer ids that tie views declared in the layouts to code, for Android lookups such as
 * findViewById, which returns null when the current view tree has no view with the given id. The
 * 105 ids run with no gaps from 2131230720 to 2131230824 but are not in name order, and related
 * views take runs of adjacent values. All fields are static final constants, so their values are
 * copied into the classes that use them.
 */
package com.pelvevan.voice.idiom_game;

public final class R$id {
    /**
     * Lowest id; the next value, 2131230721, goes to title rather than to a name that sorts after
     * aboutlayout.
     */
    public static final int aboutlayout = 2131230720;
    public static final int aboutus = 2131230774;
    public static final int achieve_ac = 2131230782;
    public static final int achieve_boom = 2131230789;
    public static final int achieve_linear = 2131230780;
    public static final int achieve_title = 2131230781;
    public static final int achive_score = 2131230783;
    public static final int acieve_click = 2131230787;
    public static final int acieve_level = 2131230784;
    public static final int boom_num = 2131230790;
    public static final int close_detail = 2131230814;
    /**
     * The name corper_bus also exists in R$string with the value 2131099719; the values differ, so
     * only this one identifies the view.
     */
    public static final int corper_bus = 2131230734;
    public static final int custom_ser = 2131230735;
    public static final int dialog_entergame = 2131230779;
    /**
     * The exit dialog's ok id, 2131230755, comes before cancle at 2131230756, the reverse of name
     * order.
     */
    public static final int dialog_exit_cancle = 2131230756;
    public static final int dialog_exit_ok = 2131230755;
    public static final int double_click = 2131230788;
    public static final int download = 2131230726;
    public static final int downloadcontent = 2131230727;
    public static final int edit_dialog_input = 2131230778;
    public static final int exam_capital_large = 2131230743;
    public static final int exam_capital_level = 2131230744;
    public static final int exam_level_grid = 2131230746;
    public static final int exam_level_icon = 2131230785;
    public static final int exam_level_img = 2131230739;
    public static final int exam_level_name = 2131230786;
    public static final int exam_play_level = 2131230745;
    public static final int exam_progressbar = 2131230766;
    public static final int exam_title = 2131230738;
    public static final int exam_title_back = 2131230747;
    public static final int exam_title_levelname = 2131230749;
    public static final int exam_title_nickname = 2131230748;
    public static final int exam_title_score = 2131230750;
    public static final int examgridlayout = 2131230737;
    public static final int examhsv = 2131230740;
    public static final int examhsv_line = 2131230741;
    public static final int examlayout = 2131230752;
    public static final int firstclickbtn = 2131230758;
    public static final int firstenterlayout = 2131230757;
    public static final int game_boom = 2131230762;
    public static final int game_boom_num = 2131230763;
    public static final int game_bottom_text = 2131230769;
    public static final int game_grid = 2131230768;
    /**
     * again, next and tomain take three adjacent ids, 2131230792 to 2131230794, just after
     * gameplay at 2131230791.
     */
    public static final int game_play_again = 2131230792;
    public static final int game_play_next = 2131230793;
    public static final int game_play_tomain = 2131230794;
    public static final int game_title = 2131230765;
    public static final int game_title_boom = 2131230761;
    public static final int game_title_meun = 2131230760;
    public static final int gamelayout = 2131230764;
    public static final int gameplay = 2131230791;
    /**
     * guanwang and guanwangcontent, 2131230722 and 2131230723, start the pairs in which a name is
     * followed by its content name at the next id; luntan, download and team_build follow the same
     * pattern up to 2131230733.
     */
    public static final int guanwang = 2131230722;
    public static final int guanwangcontent = 2131230723;
    public static final int gv_item = 2131230771;
    public static final int hsv = 2131230753;
    public static final int idiombg = 2131230772;
    public static final int kefucontent = 2131230736;
    public static final int luntan = 2131230724;
    public static final int luntancontent = 2131230725;
    /**
     * mainMenu at 2131230773 is followed by aboutus, ranking and startgame at 2131230774 to
     * 2131230776.
     */
    public static final int mainMenu = 2131230773;
    public static final int pagetotal = 2131230742;
    /**
     * The pause ids form a run from pause_linear at 2131230797 through continu at 2131230798 and
     * again at 2131230799 to pause_to_main at 2131230800.
     */
    public static final int pause_again_game = 2131230799;
    public static final int pause_continu_game = 2131230798;
    public static final int pause_linear = 2131230797;
    public static final int pause_to_main = 2131230800;
    public static final int progressBar1 = 2131230812;
    /**
     * rank opens a run of ten ids, 2131230801 to 2131230810, that ends with rank_scorediv.
     */
    public static final int rank = 2131230801;
    public static final int rank_div = 2131230807;
    public static final int rank_level_name = 2131230803;
    public static final int rank_level_namediv = 2131230809;
    public static final int rank_liner = 2131230805;
    public static final int rank_list = 2131230806;
    public static final int rank_score = 2131230804;
    public static final int rank_scorediv = 2131230810;
    public static final int rank_usrname = 2131230802;
    public static final int rank_usrnamediv = 2131230808;
    public static final int ranking = 2131230775;
    public static final int recognize_result = 2131230777;
    public static final int scrollview_content = 2131230754;
    public static final int secondclickbtn = 2131230759;
    public static final int share_by_weibo = 2131230796;
    public static final int share_by_weixin = 2131230795;
    public static final int share_now = 2131230811;
    public static final int si_shu = 2131230751;
    /**
     * The four detail views are numbered title 2131230815, pinyin 2131230816, definition
     * 2131230817 and provenance 2131230818, which differs from their name order.
     */
    public static final int sishu_detail_definition = 2131230817;
    public static final int sishu_detail_pinyin = 2131230816;
    public static final int sishu_detail_provenance = 2131230818;
    public static final int sishu_detail_title = 2131230815;
    public static final int sishudetail_linear = 2131230813;
    /**
     * Highest id, 2131230824, which is 2131230720 plus 104 for the 105th value.
     */
    public static final int sishugridview = 2131230824;
    public static final int sishuinput = 2131230822;
    public static final int sishulayout = 2131230819;
    public static final int sishuputsearch = 2131230821;
    public static final int sishusearch = 2131230823;
    public static final int sishutitle = 2131230820;
    public static final int softversioncontent = 2131230729;
    public static final int startgame = 2131230776;
    public static final int team_build = 2131230732;
    public static final int team_buildcontent = 2131230733;
    public static final int test_text = 2131230767;
    public static final int title = 2131230721;
    public static final int toast_text = 2131230770;
    public static final int version = 2131230728;
    public static final int weixin = 2131230730;
    public static final int weixincontent = 2131230731;
}
