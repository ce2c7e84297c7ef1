/*
 * Sets a view's Y-axis rotation back to 0 when an animation on it ends. The animator must be an
 * ObjectAnimator targeting a View, or the casts throw.
 */
package com.pelvevan.voice.idiom_game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

final class ResetRotationYListener extends AnimatorListenerAdapter {
	final GamePlayGrid grid;
	ResetRotationYListener(GamePlayGrid gamePlayGrid) {
		this.grid = gamePlayGrid;
	}
	public void onAnimationEnd(Animator animation) {
		View itemView = (View) ((ObjectAnimator) animation).getTarget();
		itemView.setRotationY(0);// 旋转角度
	}
}
