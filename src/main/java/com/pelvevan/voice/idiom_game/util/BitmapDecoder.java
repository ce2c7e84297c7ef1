/*
 * Decodes a drawable resource at full size through BitmapFactory with default options, keeping no
 * reference to the result.
 */
package com.pelvevan.voice.idiom_game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Uncached decoding: the caller owns (and recycles) the bitmap. */
public class BitmapDecoder {

	/** Decodes the drawable resId whole. */
	public static Bitmap decodeBitmapFromResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
