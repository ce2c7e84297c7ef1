/*
 * When an animation on a view ends, restores the view's X and Y scale to 1. The animator must be
 * an ObjectAnimator whose target is a View, or the casts throw.
 */
package com.pelvevan.voice.idiom_game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 还原按钮效果的Animation监听事件派发
 *
 */
final class ResetScaleListener extends AnimatorListenerAdapter {
	final GamePlayGrid grid;
	ResetScaleListener(GamePlayGrid gamePlayGrid) {
		this.grid = gamePlayGrid;
	}
	public void onAnimationEnd(Animator animation) {
		View itemView = (View) ((ObjectAnimator) animation).getTarget();
		itemView.setScaleX(1);// 尺寸比例
		itemView.setScaleY(1);
	}
}
