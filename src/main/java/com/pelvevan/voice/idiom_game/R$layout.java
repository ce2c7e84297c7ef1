/*
 * Integer ids of the app's layout files, for Android calls such as setContentView or
 * LayoutInflater.inflate that build a view tree from a layout id. The 25 ids run with no gaps from
 * 2130903040 to 2130903064 in alphabetical order of the names.
 */
package com.pelvevan.voice.idiom_game;

public final class R$layout {
    public static final int layout_about_view = 2130903040;
    public static final int layout_exam_gridview = 2130903041;
    public static final int layout_exam_select = 2130903042;
    public static final int layout_exam_select_gridview = 2130903043;
    public static final int layout_exam_title = 2130903044;
    public static final int layout_exam_view = 2130903045;
    public static final int layout_examgrid_title = 2130903046;
    public static final int layout_exit_dialog = 2130903047;
    public static final int layout_firstenter = 2130903048;
    public static final int layout_game_title = 2130903049;
    public static final int layout_game_view = 2130903050;
    public static final int layout_gametoast = 2130903051;
    public static final int layout_gridview_item = 2130903052;
    public static final int layout_idiom = 2130903053;
    public static final int layout_logo_dialog = 2130903054;
    public static final int layout_passlevel_dialog = 2130903055;
    public static final int layout_pause_dialog = 2130903056;
    public static final int layout_rank_item = 2130903057;
    public static final int layout_rank_view = 2130903058;
    public static final int layout_shareweixin = 2130903059;
    public static final int layout_sishu_detail = 2130903060;
    /**
     * The three tab layouts are adjacent, 2130903061 to 2130903063, so tab n has 2130903060 + n;
     * layout_sishu_detail sits just below at 2130903060 and layout_sishu_view just above at
     * 2130903064.
     */
    public static final int layout_sishu_tab1 = 2130903061;
    public static final int layout_sishu_tab2 = 2130903062;
    public static final int layout_sishu_tab3 = 2130903063;
    public static final int layout_sishu_view = 2130903064;
}
