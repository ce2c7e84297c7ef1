package com.pelvevan.voice.idiom_game.util;

/**
 * Receives the shakes a ShakeDetector reports, one call a shake.
 */
public interface ShakeListener {

	/** A light shake. */
	void onShake();

	/** A strong shake. */
	void onStrongShake();
}
