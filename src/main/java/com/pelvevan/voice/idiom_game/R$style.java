/*
 * Ids of the app's styles and themes, for Android calls such as setTheme that take a style id.
 */
package com.pelvevan.voice.idiom_game;

public final class R$style {
    /**
     * Eight ids from 2131165184 to 2131165191 with no gaps, not in name order.
     */
    public static final int AppBaseTheme = 2131165184;
    public static final int AppTheme = 2131165185;
    public static final int ButtonBar = 2131165187;
    public static final int ButtonBarButton = 2131165188;
    public static final int FullscreenActionBarStyle = 2131165191;
    public static final int FullscreenTheme = 2131165186;
    public static final int logo_dialog_style = 2131165189;
    public static final int logo_dialog_style_weixin = 2131165190;
}
