/*
 * Attribute-id arrays, with index constants giving each attribute's slot in its array.
 */
package com.pelvevan.voice.idiom_game;

public final class R$styleable {
    public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
    public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    public static final int Gallery1_android_galleryItemBackground = 0;
    /**
     * Slot 0 holds R$attr.buttonBarStyle and slot 1 holds buttonBarButtonStyle, matching the two
     * index constants.
     */
    public static final int[] ButtonBarContainerTheme = {2130771968, 2130771969};
    public static final int[] Gallery1 = {16842828};
}
