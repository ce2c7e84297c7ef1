/*
 * Checks the jobs that go through GameServer: restoring this device's record on start, the
 * nickname dialog with a name another player holds, the level button's upload, the ranking list,
 * and the upload when a game is left. Records are seeded with upload() and Host.post() and read
 * back with Host.record(). Each screen that follows a server exchange is taken with Host.await()
 * or after Host.settle(), since results arrive on the main looper.
 */
package com.pelvevan.voice.idiom_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevan.voice.idiom_game.data.GamePrefs;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that go through the game server: restore, nickname, upload, ranking. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	@Test
	public void startRestoresTheRecordTheServerHolds() throws Exception {
		Host.start();
		// The server holds this device's record before the app opens. Its passlevel "41,5" must
		// come back as 5 passed in bank 41, bank 40 full at 32, and 41 as both the highest and the
		// playing bank.
		upload(Host.DEVICE_ID, "李白", 8, 120, "41,5", 3);
		IdiomGameActivity main = Host.open();
		// Waits for the restored nickname; the other fields are checked after it.
		Host.settle(() -> GamePrefs.getNickname(main) != null);
		assertEquals("李白", GamePrefs.getNickname(main));
		assertEquals(120, GamePrefs.getScore(main));
		assertEquals(3, GamePrefs.getWeixinShareTimes(main));
		assertEquals(32, GamePrefs.getPassedLevel(main, 40));
		assertEquals(5, GamePrefs.getPassedLevel(main, 41));
		assertEquals(41, GamePrefs.getMaxPassedLevel(main));
		assertEquals(41, GamePrefs.getPlayingLevel(main));
	}

	@Test
	public void nicknameDialogPromptsRefusesATakenNameAndOpensLevelSelect() throws Exception {
		IdiomGameActivity main = Host.launch();
		// Another device already holds the first name tried below.
		Host.post("/player", "{\"_id\":\"other\",\"yh\":\"杜甫\"}");
		main.levelButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText name = dialog.findViewById(R.id.inputname_EditText);
		View ok = dialog.findViewById(R.id.dialog_main_bt);
		// An empty name only toasts a prompt.
		ok.performClick();
		assertEquals(main.getString(R.string.nickname_input_prompt), ShadowToast.getTextOfLatestToast());

		name.setText("杜甫");
		ok.performClick();
		// The input is disabled while the request runs, and waiting for it to re-enable waits out
		// the exchange.
		assertFalse(name.isEnabled());
		Host.settle(name::isEnabled);
		// A taken name toasts the server error and leaves the dialog open, with the button usable
		// again.
		assertEquals(main.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
		assertTrue(ok.isClickable());
		assertTrue(dialog.isShowing());

		name.setText("王维");
		ok.performClick();
		// A free name closes the dialog, is stored locally and is saved on the server under this
		// device.
		Host.await(main, ExamLevelSelect.class);
		assertFalse(dialog.isShowing());
		assertEquals("王维", GamePrefs.getNickname(main));
		assertEquals("王维", Host.record().getString("yh"));
	}

	@Test
	public void levelButtonUploadsAndOpensLevelSelect() throws Exception {
		IdiomGameActivity main = Host.launch();
		// With a nickname already set, the level button uploads straight away, without the dialog.
		GamePrefs.setNickname(main, "王维");
		GamePrefs.setScore(main, 70);
		main.levelButton.performClick();
		Host.await(main, ExamLevelSelect.class);
		JSONObject saved = Host.record();
		assertEquals("王维", saved.getString("yh"));
		assertEquals(70, saved.getInt("fs"));
		// A fresh player's passlevel is "40,0": bank 40, none passed.
		assertEquals("40,0", saved.getString("passlevel"));
	}

	@Test
	public void rankButtonListsPlayersBestFirstWithOwnRowInHeader() throws Exception {
		IdiomGameActivity main = Host.launch();
		// Two other players sit around the local score of 70, so this device should rank second.
		upload("a", "甲", 7, 500, "42,1", 0);
		upload("b", "乙", 9, 10, "40,3", 0);
		GamePrefs.setNickname(main, "王维");
		GamePrefs.setScore(main, 70);
		main.rankButton.performClick();
		RAKING rank = Host.await(main, RAKING.class);
		Host.settle(() -> rank.rankList.getAdapter() != null);
		// Rows are sorted by score, highest first, and this device's row is among them.
		String[][] rows = { { "1", "甲", "500" }, { "2", "王维", "70" }, { "3", "乙", "10" } };
		assertEquals(rows.length, rank.rankList.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			View row = rank.rankList.getAdapter().getView(i, null, rank.rankList);
			assertEquals(rows[i][0], text(row, R.id.rank_index));
			assertEquals(rows[i][1], text(row, R.id.rank_name));
			assertEquals(rows[i][2], text(row, R.id.rank_score));
		}
		// Row one's level is the title for its passlevel "42,1"; the header shows this device's
		// own row, with status_junior for its fresh progress.
		assertEquals(main.getString(R.string.status_senior),
				text(rank.rankList.getAdapter().getView(0, null, rank.rankList), R.id.rank_level));
		assertEquals("2", rank.rankIndexView.getText().toString());
		assertEquals("王维", rank.rankNameView.getText().toString());
		assertEquals(main.getString(R.string.status_junior), rank.rankLevelView.getText().toString());
		assertEquals("70", rank.rankScoreView.getText().toString());
	}

	@Test
	public void leavingAGameUploadsItsCoins() throws Exception {
		IdiomGameActivity main = Host.launch();
		GamePrefs.setNickname(main, "王维");
		GamePrefs.setPlayingLevel(main, 40);
		GamePrefs.setExamGameNum(main, 2);
		GamePrefs.setScore(main, 90);
		// Pausing and stopping the game sends the upload; settle polls the server until the score
		// arrives.
		Robolectric.buildActivity(GamePlayGrid.class).setup().pause().stop();
		Host.settle(() -> Host.record().optInt("fs") == 90);
		JSONObject saved = Host.record();
		assertEquals("王维", saved.getString("yh"));
		assertEquals("40,0", saved.getString("passlevel"));
		assertEquals(9, saved.getInt("zc"));
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	private static void upload(String id, String name, int zc, int fs, String passlevel, int st)
			throws Exception {
		// Posts a record straight to /upload under the given id, using the field names the server
		// stores.
		Host.post("/upload", new JSONObject().put("_id", id).put("yh", name).put("zc", zc).put("fs", fs)
				.put("passlevel", passlevel).put("st", st).toString());
	}


}
