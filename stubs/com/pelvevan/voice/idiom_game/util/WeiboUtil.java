// Stand-in for the Weibo sign-in and share service: sign-in succeeds at once; a post is made
// off the main thread and succeeds when it has text and a picture.
package com.pelvevan.voice.idiom_game.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class WeiboUtil {
    private static AuthCallback callback;

    public static void setCallback(AuthCallback cb) {
        callback = cb;
    }

    /** Signs in and reports state 0 to the callback. */
    public static void login(Activity activity) {
        callback.handleAuthState(0);
    }

    /** Sign-in finishes in login, so no activity result is awaited. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The stand-in keeps no token, so there is nothing to clear. */
    public static void clearAuth() {
    }

    /** Posts text and image on a worker thread; the result reaches onAuthDone on the main thread. */
    public static void shareInBackground(final String text, final byte[] image) {
        final AuthCallback cb = callback;
        new Thread(() -> {
            boolean ok = text != null && !text.isEmpty() && image != null && image.length > 0;
            new Handler(Looper.getMainLooper()).post(() -> cb.onAuthDone(ok));
        }).start();
    }
}
