/*
 * Robolectric tests that play whole games through GamePlayer on a phone-sized screen. Each test
 * writes preferences first, then checks the view's fields, the texts drawn on the court and
 * boards, and the stats that are stored.
 */
package com.garmevel.airhockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One- and two-player games, pause and the activity's lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameTest
{
	@Test
	public void onePlayerGameEndsWithItsMessageAndCountsForTheDifficulty() throws Exception
	{
		// One goal ends the game; the time limit ends it too if the puck comes to rest in the
		// player's half, out of the computer's reach.
		GamePlayer.setPref("pref_score_limit", "1");
		GamePlayer.setPref("pref_time_limit", "60");
		GamePlayer.setPref("pref_difficulty_level", "4");
		GamePlayer p = new GamePlayer(R.id.button1);
		p.down(0, p.bottomX(), p.bottomY());
		p.playUntilOver(70);

		// State 5 is the finished game throughout these tests.
		assertEquals(5, p.view.gameState);
		int a = p.view.scoreA, b = p.view.scoreB;
		String[] message = { "You lose", "Draw", "You win!" };
		String[] stats = { "0 0 0 0 0;0 0 0 0 0;0 0 0 1 0", "0 0 0 0 0;0 0 0 1 0;0 0 0 0 0", "0 0 0 1 0;0 0 0 0 0;0 0 0 0 0" };
		// b is the player's score, the one printed next to "Player 1" on the board. A lead gives 2
		// (win), a tie 1 (draw) and a deficit 0 (loss), so one index picks both the message and
		// the stats string.
		int result = Integer.signum(b - a) + 1;
		assertTrue(GamePlayer.texts(p.view).contains(message[result]));
		// Difficulty level 4 is labelled "Hard", and the result is counted in the fourth column of
		// its wins, ties or losses group.
		assertEquals("[-, Player 1    " + b + ", " + a + "    Hard]", GamePlayer.texts(p.game.scoreBoard).toString());
		assertEquals(stats[result], PreferenceManager.getDefaultSharedPreferences(p.game).getString("stats_wtl", ""));
	}

	@Test
	public void twoPlayersUseTheirNamesAndReleasingAMalletPauses() throws Exception
	{
		GamePlayer.setPref("pref_score_limit", "1");
		GamePlayer.setPref("pref_name1", "Ann");
		GamePlayer.setPref("pref_name2", "Bob");
		GamePlayer.setPref("pause_on_release", true);
		GamePlayer p = new GamePlayer(R.id.button2);
		p.grabBothMallets();
		p.run(100);
		// Once both mallets have been held for 100 ms of loop time, the state is 1.
		assertEquals(1, p.view.gameState);

		// Finger 1 moves the bottom mallet, so the goal counts for scoreB, and that side carries
		// pref_name1, "Ann".
		p.shootIntoTopGoal();
		p.playUntilOver(5);
		assertEquals(5, p.view.gameState);
		assertEquals(1, p.view.scoreB);
		assertTrue(GamePlayer.texts(p.view).contains("Ann wins!"));
		assertEquals("[-, Ann    1, 0    Bob]", GamePlayer.texts(p.game.scoreBoard).toString());
		// Play has ended, but both fingers are still down, so the game is not paused yet.
		assertFalse(p.view.isPaused);

		p.up(1);
		// With pause_on_release set, lifting one finger is enough to pause.
		assertTrue(p.view.isPaused);
	}

	@Test
	@Config(qualifiers = "w800dp-h900dp-mdpi")
	public void aWideScreenShowsTheBoardsAtTheSides()
	{
		GamePlayer p = new GamePlayer(R.id.button1);
		// On this wider, lower-density screen the boards are the side views, and the activity's
		// fields point to them.
		assertSame(p.game.findViewById(R.id.leftscoreboard), p.game.scoreBoard);
		assertSame(p.game.findViewById(R.id.righttimeboard), p.game.timeBoard);
		p.run(33);
		assertEquals("[0:00]", GamePlayer.texts(p.game.timeBoard).toString());
	}

	@Test
	public void backPausesHoldingPlaysOnAndLeavingStopsTheLoop()
	{
		GamePlayer p = new GamePlayer(R.id.button1);
		p.down(0, p.bottomX(), p.bottomY());
		p.run(500);
		p.back();
		assertTrue(p.view.isPaused);
		assertFalse(p.game.isFinishing());

		// The countdown runs only while both mallets are held.
		p.up(0);
		p.run(2000);
		assertTrue(p.view.isPaused);
		p.down(0, p.bottomX(), p.bottomY());
		p.run(600);
		// After the grab, 600 ms is not enough to unpause, but 1200 ms is. So the resume countdown
		// ends somewhere between those times.
		assertTrue(p.view.isPaused);
		p.run(600);
		assertFalse(p.view.isPaused);

		// Leaving pauses and stops the loop; coming back restarts it.
		p.controller.pause().stop();
		int time = p.view.timeLimit;
		p.run(3000);
		assertEquals(time, p.view.timeLimit);
		// The stopped loop leaves timeLimit unchanged over 3 s of device time; timePaused reads 30
		// there.
		assertEquals(30, p.view.timePaused);
		p.controller.restart().resume();
		p.run(3000);
		assertFalse(p.view.isPaused);
		// timeLimit moves on once the restarted loop runs, so the loop is live again.
		assertTrue(p.view.timeLimit > time);

		p.back();
		assertFalse(p.game.isFinishing());
		// The first back only paused the running game; a back while paused finishes the activity.
		p.back();
		assertTrue(p.game.isFinishing());
	}
}
