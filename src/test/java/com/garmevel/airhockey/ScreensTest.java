/*
 * Robolectric tests for the settings, stats and tutorial screens. Each screen is built with its
 * setup lifecycle. The tests then read its views or click its dialogs, and follow the stored
 * preferences into the game or the stats cells.
 */
package com.garmevel.airhockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmevel.airhockey.util.AHGameStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The stats, settings and tutorial screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest
{
	@Test
	public void settingsReachTheNextGame()
	{
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = settings.getListView();
		// volume and scoreRow stay null and -1 if no row matches, and the asserts below then fail.
		SeekBar volume = null;
		int scoreRow = -1;
		// Only the rows the list has laid out are children, so both rows must be on the first
		// screen of the list.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.slider) != null) volume = (SeekBar) row.findViewById(R.id.slider);
			TextView title = (TextView) row.findViewById(android.R.id.title);
			// The score limit row is found by its title text rather than by position, so
			// reordering the preferences does not break the search.
			if (title != null && title.getText().toString().equals(settings.getString(R.string.pref_score_limit))) scoreRow = i;
		}
		// The untouched slider reads 100.
		assertEquals(100, volume.getProgress());
		// setProgress fires SliderPreference.onProgressChanged, which stores the new value at
		// once.
		volume.setProgress(40);
		list.performItemClick(list.getChildAt(scoreRow), scoreRow, 0);
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is the second entry of the score limit list; the game below reads it as a limit
		// of 7.
		shadowOf(choices).clickOnItem(1);
		// The choice posts the dialog's dismiss to its window, which Robolectric does not run.
		choices.dismiss();
		// Idling runs the work that the click and the dismiss posted to the main looper before the
		// game starts reading preferences.
		shadowOf(Looper.getMainLooper()).idle();

		GamePlayer p = new GamePlayer(R.id.button1);
		// The slider's 40 reaches the game as a sound level of 0.4.
		assertEquals(0.4f, p.game.soundPref, 1e-6);
		assertEquals(7, p.game.scoreLimit);
		// Both the activity and the view hold the same limit.
		assertEquals(7, p.view.scoreLimit);
	}

	/**
	 * Reads the text of one cell of the stats table by its view id.
	 */
	private String cell(StatsActivity stats, int id)
	{
		return ((TextView) stats.findViewById(id)).getText().toString();
	}

	@Test
	public void statsShowInTheirCellsAndResetAsksFirst() throws Exception
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GamePlayer.context());
		AHGameStats stored = new AHGameStats(prefs);
		// A positive result counts as a win in the difficulty's column, 0 as a tie and a negative
		// one as a loss. So these calls fill row2w, row3t and row5l.
		stored.updateStats(2, 2);
		stored.updateStats(0, 3);
		stored.updateStats(-1, 5);
		// Power-up records show in the r cells of rows 6 to 10, so difficulty 5 lands in row 10.
		stored.updatePUStats(950, 5);
		prefs.edit().putBoolean("pumode_show_again_pref", true).commit();
		StatsActivity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();
		assertEquals("Very easy", cell(stats, R.id.row1text));
		assertEquals("Very hard", cell(stats, R.id.row10text));
		assertEquals("0", cell(stats, R.id.row1w));
		assertEquals("1", cell(stats, R.id.row2w));
		assertEquals("1", cell(stats, R.id.row3t));
		assertEquals("1", cell(stats, R.id.row5l));
		assertEquals("0", cell(stats, R.id.row9r));
		assertEquals("950", cell(stats, R.id.row10r));

		stats.resetStats(null);
		// The negative button leaves the stats and the show-again flag as they were.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", cell(stats, R.id.row5l));
		assertTrue(prefs.getBoolean("pumode_show_again_pref", false));

		stats.resetStats(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", cell(stats, R.id.row5l));
		assertEquals("0", cell(stats, R.id.row10r));
		// A confirmed reset writes an all-zero store and clears the flag that skips the power-up
		// dialog.
		assertEquals("0 0 0 0 0;0 0 0 0 0;0 0 0 0 0", prefs.getString("stats_wtl", ""));
		assertFalse(prefs.getBoolean("pumode_show_again_pref", true));
	}

	@Test
	public void statsThatDoNotReadShowWhatDoes()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GamePlayer.context());
		// The win, tie and loss store is well formed, but the power-up store holds one number
		// instead of five. The readable part is shown, and the other reads as zeros.
		prefs.edit().putString("stats_wtl", "0 1 0 0 0;0 0 0 0 0;0 0 0 0 0").putString("stats_pu", "950").commit();
		StatsActivity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();
		assertEquals("1", cell(stats, R.id.row2w));
		assertEquals("0", cell(stats, R.id.row10r));
	}

	@Test
	public void tutorialOpensFromTheMenu()
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onCreateOptionsMenu(new PopupMenu(main, main.findViewById(R.id.button1)).getMenu());
		shadowOf(main).clickMenuItem(R.id.action_tutorial);
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		StringBuilder shown = new StringBuilder();
		// The text views sit two levels below the content view, in the page's first child.
		ViewGroup page = (ViewGroup) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
		page = (ViewGroup) page.getChildAt(0);
		for (int i = 0; i < page.getChildCount(); i++)
			shown.append(((TextView) page.getChildAt(i)).getText()).append('\n');
		// Every header and tutorial text must appear somewhere on the page.
		for (int id : new int[] { R.string.tut_header, R.string.main_tut, R.string.settings_tut, R.string.tut_pu_header,
				R.string.pu_main_tut, R.string.immobilize_tut, R.string.invisible_tut, R.string.multiplier_tut,
				R.string.weaken_tut, R.string.enlarge_tut, R.string.shield_tut })
			assertTrue(shown.toString().contains(tutorial.getString(id)));
	}
}
