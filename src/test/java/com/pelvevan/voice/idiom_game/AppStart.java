/*
 * Runs as a single Robolectric test that ends by printing, depth first, every visible view whose
 * id is an app resource, with its entry name, class and any text, so the launcher screen can be
 * read from the console.
 */
package com.pelvevan.voice.idiom_game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevan.voice.idiom_game.util.ScoreSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the host. It starts the stand-in game server, gives the phone its
 * device id, creates the launcher activity, lets its start-up exchange with the server finish and
 * prints the screen shown. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.start();
		// ScoreSync swaps in a new list on each reply, so a changed reference shows that the
		// start-up reply has arrived.
		Object before = ScoreSync.resultList;
		IdiomGameActivity main = Host.open();
		// The server's answer replaces the record list; its message is then handled.
		Host.settle(() -> ScoreSync.resultList != before);
		Host.settle(() -> true);
		System.out.println("Shown: " + main.getClass().getName());
		print(main, main.getWindow().getDecorView(), "  ");
	}

	private static void print(Activity screen, View view, String indent) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// App resource ids carry 0x7f in their top byte (0x7f0a0012 >>> 24 is 0x7f, for example),
		// so framework and generated ids are left out.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(indent + screen.getResources().getResourceEntryName(view.getId())
					+ " (" + view.getClass().getSimpleName() + ")" + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children keep the parent's indent, so the listing is flat.
				print(screen, ((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
