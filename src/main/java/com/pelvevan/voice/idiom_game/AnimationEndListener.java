/*
 * When a cell's start animation finishes, empty message 3103 goes to the grid's dataHandler.
 * AnimatedGridAdapter attaches a separate listener to each animated button.
 */
package com.pelvevan.voice.idiom_game;

import android.view.animation.Animation;

/**
 * 动画结束后向游戏界面发送消息
 */
final class AnimationEndListener implements Animation.AnimationListener {
	final AnimatedGridAdapter adapter;

	AnimationEndListener(AnimatedGridAdapter animatedGridAdapter) {
		this.adapter = animatedGridAdapter;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.adapter.grid.dataHandler.sendEmptyMessage(3103);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
