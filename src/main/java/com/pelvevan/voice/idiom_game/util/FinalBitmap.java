/*
 * Caches decoded drawables in one static HashMap that every instance shares, keyed by
 * caller-chosen strings. Each public method that reads or writes the map is synchronized on the
 * class, and held() is only called from inside them. A lookup that finds a recycled bitmap decodes
 * again and overwrites the entry. Instances carry no state, so build() only makes sure the map
 * exists.
 */
package com.pelvevan.voice.idiom_game.util;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The app's one bitmap cache: decoded drawables are kept under a key, and a key already held
 * returns its bitmap unless a screen has recycled it. Safe across threads.
 */
public class FinalBitmap {

	private static Map<String, Bitmap> cache;

	/** The cache is one for the whole app, so the context is not kept. */
	public FinalBitmap(Context context) {
	}

	/** Sets up the app's cache if it does not exist yet. */
	public FinalBitmap build() {
		cache();
		return this;
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls share one map.
	 */
	private static synchronized Map<String, Bitmap> cache() {
		if (cache == null)
			cache = new HashMap<String, Bitmap>();
		return cache;
	}

	/** The bitmap held under key, or null when none is held or it was recycled. */
	private static Bitmap held(String key) {
		Bitmap b = cache().get(key);
		// A recycled bitmap counts as absent, so the caller decodes again and replaces the entry.
		return b == null || b.isRecycled() ? null : b;
	}

	/**
	 * Decodes resId scaled down by the largest power of two that keeps both sides at least
	 * width x height (1 when either is 0), and keeps it under key.
	 */
	public static synchronized Bitmap loadSampledBitmap(String key, int resId, Context context, int width, int height) {
		Bitmap b = held(key);
		if (b != null)
			return b;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// The bounds pass fills only outWidth and outHeight and allocates no pixels, so the sample
		// size can be chosen before the real decode.
		BitmapFactory.decodeResource(context.getResources(), resId, o);
		o.inSampleSize = 1;
		// Doubles while one more halving still meets both targets: a 1024x768 resource asked for
		// 200x200 passes at 1 (512 and 384) but stops at 2 (256 and 192), so it decodes at
		// 512x384.
		if (width > 0 && height > 0)
			while (o.outWidth / 2 / o.inSampleSize >= width && o.outHeight / 2 / o.inSampleSize >= height)
				o.inSampleSize *= 2;
		o.inJustDecodeBounds = false;
		b = BitmapFactory.decodeResource(context.getResources(), resId, o);
		// A failed decode stores null, which held treats as absent, so the next call tries again.
		cache().put(key, b);
		return b;
	}

	/** Decodes resId whole and keeps it under key. */
	public static synchronized Bitmap loadBitmapFromResource(String key, int resId, Context context) {
		Bitmap b = held(key);
		if (b == null) {
			b = BitmapFactory.decodeResource(context.getResources(), resId);
			cache().put(key, b);
		}
		return b;
	}

	/** Same as {@link #loadBitmapFromResource}. */
	public static Bitmap loadBitmap(String key, int resId, Context context) {
		return loadBitmapFromResource(key, resId, context);
	}

	/** Empties the cache; the bitmaps are left to the screens that still show them. */
	public static synchronized void clearCache() {
		// Entries are only dropped, never recycled.
		cache().clear();
	}
}
