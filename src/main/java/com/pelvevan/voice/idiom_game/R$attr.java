/*
 * Ids of two theme attributes; R$styleable lists the same two values in its
 * ButtonBarContainerTheme array.
 */
package com.pelvevan.voice.idiom_game;

public final class R$attr {
    public static final int buttonBarButtonStyle = 2130771969;
    public static final int buttonBarStyle = 2130771968;
}
