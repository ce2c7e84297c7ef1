/*
 * Checks the information screens reached from the main menu: the ABOUT screen's version, links and
 * mail button, and the SiShuMain dictionary with its three level tabs, its search and the
 * SiShuDetail page. Each test first launches the app through Host so the idiom database is open.
 * dictionary() also waits for the grid adapter to fill, since the lists arrive through the main
 * looper. names() and text() read what the views show, so the assertions follow the rendered text,
 * not the data objects.
 */
package com.pelvevan.voice.idiom_game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvevan.voice.idiom_game.data.Idiom;
import com.pelvevan.voice.idiom_game.data.IdiomDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	@Test
	public void aboutShowsVersionOpensLinksAndMailsFeedback() throws Exception {
		IdiomGameActivity main = Host.launch();
		main.findViewById(R.id.about_entrance).performClick();
		ABOUT about = Host.next(main, ABOUT.class);
		assertEquals("1.0", text(about, R.id.versionTxt));
		// buttons and targets pair by index: the first three open their address with ACTION_VIEW,
		// the fourth sends mail with ACTION_SENDTO to a mailto: address.
		int[] buttons = {R.id.linkBtn, R.id.introductionBtn, R.id.rateAppBtn, R.id.feedbackBtn};
		String[] targets = {about.getString(R.string.website_url), about.getString(R.string.help_url),
				about.getString(R.string.market_url), "mailto:" + about.getString(R.string.my_email)};
		for (int i = 0; i < 4; i++) {
			about.findViewById(buttons[i]).performClick();
			// Taking each click's intent off the queue means the next pass reads the next button's
			// intent.
			Intent sent = shadowOf(about).getNextStartedActivity();
			assertEquals(i < 3 ? Intent.ACTION_VIEW : Intent.ACTION_SENDTO, sent.getAction());
			assertEquals(targets[i], sent.getDataString());
		}
		// No mail app: the host throws for an intent nothing resolves.
		shadowOf(about.getApplication()).checkActivities(true);
		// The rate click now resolves to nothing as well. The test goes on past it, so that click
		// must not throw, and the toast checked afterwards is the feedback button's.
		about.findViewById(R.id.rateAppBtn).performClick();
		about.findViewById(R.id.feedbackBtn).performClick();
		assertEquals(about.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dictionaryListsThreeLevelsAndSearches() throws Exception {
		SiShuMain main = dictionary();
		// Expected row counts of levels 1, 2 and 3, indexed by tab; tab 0 shows level 1.
		int[] sizes = {22, 13, 10};
		for (int tab = 0; tab < 3; tab++) {
			main.tabHost.setCurrentTab(tab);
			// Idled so anything the tab switch posted has run before the grid is compared.
			shadowOf(Looper.getMainLooper()).idle();
			List<String> level = IdiomDao.findByLevel(tab + 1).stream().map(Idiom::getIdiom)
					.collect(Collectors.toList());
			assertEquals(sizes[tab], level.size());
			// The grid must list the level's idioms in the DAO's order, not only the same set.
			assertEquals(level, names(main.gridView));
		}
		// An empty search and a word that is not found each leave only a toast, read back as the
		// latest one.
		search(main, "");
		assertEquals(main.getString(R.string.inaeda), ShadowToast.getTextOfLatestToast());
		search(main, "电脑");
		assertEquals(main.getString(R.string.innature), ShadowToast.getTextOfLatestToast());
		// A single character lists every idiom that contains it, in this order.
		search(main, "马");
		assertEquals(Arrays.asList("指鹿为马", "塞翁失马", "马革裹尸"), names(main.gridView));
		// A search that names one whole idiom opens its detail screen instead of listing it.
		search(main, "矛盾");
		assertEquals("自相矛盾", text(Host.next(main, SiShuDetail.class), R.id.idiomName));
	}

	@Test
	public void detailShowsIdiomDefinitionSourceAndPinyin() throws Exception {
		SiShuMain main = dictionary();
		GridView grid = main.gridView;
		// getView builds a fresh cell for position 0 to pass as the clicked view. The listener is
		// driven directly, so no grid layout is needed.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		SiShuDetail detail = Host.next(main, SiShuDetail.class);
		// The expected texts carry their field labels, so the detail screen adds them around the
		// stored values.
		assertEquals("画蛇添足", text(detail, R.id.idiomName));
		assertEquals("释义：画蛇时给蛇添上脚。比喻做了多余的事，非但无益，反而不合适。",
				text(detail, R.id.idiomPronunciation));
		assertEquals("出处：《战国策·齐策二》", text(detail, R.id.idiomOrigin));
		assertEquals("拼音：huà shé tiān zú", text(detail, R.id.idiomExplanation));
	}

	/** The dictionary as the level select's shop button opens it, its lists loaded. */
	private static SiShuMain dictionary() throws Exception {
		Host.launch();
		// Built directly rather than from a button, after launch() has opened the database it
		// reads.
		SiShuMain main = Robolectric.buildActivity(SiShuMain.class).setup().get();
		// Checks for the adapter first, since it may not be set yet; waiting for a count above
		// zero avoids reading an empty list.
		Host.settle(() -> main.gridView.getAdapter() != null && main.gridView.getAdapter().getCount() > 0);
		return main;
	}

	private static void search(SiShuMain main, String word) {
		main.searchInput.setText(word);
		main.findViewById(R.id.searchButton).performClick();
		// Idled so the search's result, whether a list, a toast or a started screen, is in place
		// before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// With no recycled view, getView builds each cell afresh; every cell is a TextView.
			names.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
		}
		return names;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
