/*
 * Draws a centred, wrapped caption over the lower part of a mutable ARGB_8888 copy and leaves the
 * source bitmap as it was; the padding and text size both scale with the bitmap's width.
 */
package com.pelvevan.voice.idiom_game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** Writes a caption on a copy of a bitmap. */
public class TextBitmapDrawer {

	/**
	 * Returns a copy of bitmap with text written near its bottom in white on a dark band, sized
	 * to the bitmap's width, wrapped to fit and with its line breaks kept.
	 */
	public static Bitmap drawText(Context context, Bitmap bitmap, String text) {
		Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		// A 600 px wide bitmap gives a pad of 20, a text size of about 33.3 and a wrap width of
		// 560.
		int w = out.getWidth(), h = out.getHeight(), pad = w / 30;
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(w / 18f);
		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, w - 2 * pad)
				.setAlignment(Layout.Alignment.ALIGN_CENTER).build();
		// Text taller than the bitmap makes top negative, so its first lines fall off the top
		// edge.
		int top = h - layout.getHeight() - pad;
		Canvas canvas = new Canvas(out);
		Paint band = new Paint();
		band.setColor(0x99000000);
		// The band starts one pad above the text and runs to the bottom edge, and it is drawn
		// first so it sits behind the text.
		canvas.drawRect(0, top - pad, w, h, band);
		canvas.translate(pad, top);
		layout.draw(canvas);
		return out;
	}
}
