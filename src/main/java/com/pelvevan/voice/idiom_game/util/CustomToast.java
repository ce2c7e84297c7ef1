/*
 * Wraps Toast.makeText and show for the two standard durations; each call builds and shows a new
 * toast rather than reusing one.
 */
package com.pelvevan.voice.idiom_game.util;

import android.content.Context;
import android.widget.Toast;

/** Short and long toasts. */
public class CustomToast {

	/** Shows text as a short toast. */
	public static void show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Shows text as a long toast. */
	public static void showLong(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
