/*
 * Robolectric tests of the game rules. They call scoring, stats and sound code directly. Each test
 * writes preferences, builds a game or helper, then checks the state, the board texts, the stored
 * strings or the volumes of the shadowed clips.
 */
package com.garmevel.airhockey.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import java.util.List;

import com.garmevel.airhockey.AHGameView;
import com.garmevel.airhockey.GamePlayer;
import com.garmevel.airhockey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rules that the game rests on: win conditions, power-up scoring, stats and sound. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RulesTest
{
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GamePlayer.context());

	/** Goals as the puck scores them, each followed by one step of the game loop. */
	private void goals(GamePlayer p, int scorer, int count)
	{
		for (int i = 0; i < count; i++)
		{
			p.view.score(scorer);
			p.run(33);
		}
	}

	private String time(GamePlayer p)
	{
		return GamePlayer.texts(p.game.timeBoard).toString();
	}

	@Test
	public void scoreLimitEndsTheGameOnlyWithTheLeadItAsksFor()
	{
		GamePlayer.setPref("pref_score_limit", "3");
		GamePlayer.setPref("pref_2_point_lead", true);
		GamePlayer.setPref("pref_time_limit", "60");
		GamePlayer p = new GamePlayer(R.id.button1);
		p.run(33);
		// A 60-second limit shows as minutes and seconds.
		assertEquals("[1:00]", time(p));
		goals(p, 1, 2);
		goals(p, 2, 3);
		// At 3 to 2 the limit is reached without a two-point lead, so the game only waits after
		// the goal (state 3).
		assertEquals(3, p.view.gameState);
		goals(p, 2, 1);
		p.run(33);
		// 4 to 2 gives the two-point lead. Scorer 2 is the player here, hence "You win!".
		assertEquals(5, p.view.gameState);
		assertTrue(GamePlayer.texts(p.view).contains("You win!"));
	}

	@Test
	public void scoreLimitWithoutLeadAndNoLimitAtZero()
	{
		GamePlayer.setPref("pref_score_limit", "2");
		GamePlayer p = new GamePlayer(R.id.button1);
		goals(p, 1, 1);
		goals(p, 2, 1);
		// Without the lead rule, 2 to 1 for scorer 1 ends the game as a loss.
		goals(p, 1, 1);
		p.run(33);
		assertEquals(5, p.view.gameState);
		assertTrue(GamePlayer.texts(p.view).contains("You lose"));

		GamePlayer.setPref("pref_score_limit", "0");
		p = new GamePlayer(R.id.button1);
		p.run(33);
		// With no time limit the board shows 0:00.
		assertEquals("[0:00]", time(p));
		goals(p, 2, 20);
		// A limit of 0 means no limit, so even 20 goals leave the game in the post-goal wait.
		assertEquals(3, p.view.gameState);
	}

	@Test
	public void timeLimitEndsTheGameInADrawThatCountsAsATie() throws Exception
	{
		GamePlayer.setPref("pref_time_limit", "1");
		GamePlayer p = new GamePlayer(R.id.button1);
		p.down(0, p.bottomX(), p.bottomY());
		p.run(33);
		// Under a minute the board shows seconds with three decimals.
		assertEquals("[1.000]", time(p));
		p.playUntilOver(2);
		assertEquals(5, p.view.gameState);
		assertEquals("[0.000]", time(p));
		assertTrue(GamePlayer.texts(p.view).contains("Draw"));
		// The draw is counted as a tie in the third difficulty column.
		assertEquals("0 0 0 0 0;0 0 1 0 0;0 0 0 0 0", prefs.getString("stats_wtl", ""));
	}

	/** Puts an active multiplier on the puck, as a power-up attached to it does. */
	private void multiplierOnPuck()
	{
		// Slot 2 of diskList is the puck, as in PowerUpModeTest.
		Disk puck = PowerUp.diskList[2];
		PowerUp multiplier = new PowerUp(PowerUp.MULTIPLIER_PU);
		puck.pu = multiplier;
		multiplier.propietary = puck;
		multiplier.activePU();
	}

	@Test
	public void powerUpScoringMultiplierAndLives()
	{
		GamePlayer.setPref("pumode_show_again_pref", true);
		GamePlayer p = new GamePlayer(R.id.buttonpu);
		AHGameView v = p.view;
		// Each player goal with a multiplier on the puck doubles currMult, which stops at 8. The
		// lives read 5, 6, 7 and 9 after the four goals.
		int[] multipliers = { 2, 4, 8, 8 };
		int[] lives = { 5, 6, 7, 9 };
		for (int i = 0; i < 4; i++)
		{
			multiplierOnPuck();
			v.score(AHGameView.B);
			assertEquals(multipliers[i], v.currMult);
			assertEquals(lives[i], v.lives);
		}
		// The four goals make 1175 points; the board shows them padded to five digits with the
		// multiplier, and then the lives.
		assertEquals("[Score: 01175 ( x8), x9]", GamePlayer.texts(p.game.scoreBoard).toString());

		// A goal against costs a life, and halves only a multiplier on the puck.
		multiplierOnPuck();
		v.score(AHGameView.A);
		assertEquals(4, v.currMult);
		assertEquals(8, v.lives);
		v.score(AHGameView.A);
		assertEquals(4, v.currMult);
		assertEquals(7, v.lives);

		// The "1UP" hint (1.5) is still on the court when the points hint (1.0, 30 ticks) has gone.
		TextHint.destroy();
		v.punctuate(AHGameView.PUNCTUATION_PER_LIFE / 4);
		for (int i = 0; i < 31; i++)
			TextHint.update();
		List<String> hints = GamePlayer.texts(v);
		assertTrue(hints.contains("1UP"));
		assertFalse(hints.contains("+250"));

		v.punctuate(10 * AHGameView.PUNCTUATION_PER_LIFE);
		// Ten lives' worth of points cannot raise the lives past MAX_LIVES.
		assertEquals(AHGameView.MAX_LIVES, v.lives);
	}

	@Test
	public void statsAreStoredPerDifficultyAndAMalformedStoreIsWrittenAfresh() throws Exception
	{
		AHGameStats stats = new AHGameStats(prefs);
		stats.updateStats(1, 1);
		stats.updateStats(0, 3);
		stats.updateStats(-2, 5);
		// Difficulties 0 and 6 are outside the five columns, so these two calls change nothing.
		stats.updateStats(1, 0);
		stats.updateStats(1, 6);
		stats.updatePUStats(300, 2);
		// The power-up store keeps the best score per difficulty, so 200 does not replace 300, and
		// difficulty 6 is ignored.
		stats.updatePUStats(200, 2);
		stats.updatePUStats(900, 6);
		assertEquals("1 0 0 0 0;0 0 1 0 0;0 0 0 0 1", prefs.getString("stats_wtl", ""));
		assertEquals("0 300 0 0 0", prefs.getString("stats_pu", ""));

		// The cases are two groups instead of three, four columns instead of five, three power-up
		// values, and a non-number. For each, the next update starts from zeros and stores only
		// its own win.
		for (String[] bad : new String[][] { { "stats_wtl", "1 2 3 4 5;1 2 3 4 5" }, { "stats_wtl", "1 2 3 4;0 0 0 0 0;0 0 0 0 0" },
				{ "stats_pu", "1 2 3" }, { "stats_wtl", "a 0 0 0 0;0 0 0 0 0;0 0 0 0 0" } })
		{
			prefs.edit().clear().putString(bad[0], bad[1]).commit();
			new AHGameStats(prefs).updateStats(1, 1);
			assertEquals(bad[1], "1 0 0 0 0;0 0 0 0 0;0 0 0 0 0", prefs.getString("stats_wtl", ""));
		}
	}

	@Test
	public void soundFollowsTheVolumeAndAudioFocus()
	{
		// Every clip gets media info, so the shadowed players can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		AHSoundPlayer sound = new AHSoundPlayer(GamePlayer.context());
		sound.load();
		sound.setMaxVolume(0.9f);
		float volume = sound.toLog(0.9f);
		// A linear 0.9 maps to about 0.5 on the log curve.
		assertEquals(0.5f, volume, 0.01f);
		MediaPlayer fx = sound.mpArray[AHSoundPlayer.FX_IN], wall = sound.mpArray[AHSoundPlayer.WALL_HIT];
		sound.play(AHSoundPlayer.FX_IN);
		assertEquals(volume, shadowOf(fx).getLeftVolume(), 1e-6);
		sound.play(AHSoundPlayer.WALL_HIT, 1f);
		// Playing at strength 1 scales the clip by toLog(0.98) on top of the master volume.
		assertEquals(sound.toLog(0.98f) * volume, shadowOf(wall).getLeftVolume(), 1e-6);
		// An index with no named constant here must not throw.
		sound.play(7);

		sound.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		// Ducking cuts the clip to toLog(0.25) of the master volume.
		assertEquals(sound.toLog(0.25f) * volume, shadowOf(fx).getLeftVolume(), 1e-6);
		sound.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(fx.isPlaying());
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(fx).getState());
		sound.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		// Regaining focus restores the full master volume.
		assertEquals(volume, shadowOf(wall).getLeftVolume(), 1e-6);

		// A volume of 0 keeps every clip silent.
		sound.setMaxVolume(0);
		sound.play(AHSoundPlayer.SCORE);
		sound.play(AHSoundPlayer.SCORE, 1f);
		// With a master volume of 0, neither form of play starts the clip.
		assertFalse(sound.mpArray[AHSoundPlayer.SCORE].isPlaying());
	}
}
