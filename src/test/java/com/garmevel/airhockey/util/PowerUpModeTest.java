/*
 * Robolectric tests of power-up mode. They cover the dialog that opens before the first game,
 * power-ups spawned on the court and taken by a mallet, their sound and board texts, and a game
 * lost by own goals until no lives remain. PowerUp keeps its power-ups and disks in static arrays,
 * which the tests read directly.
 */
package com.garmevel.airhockey.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.garmevel.airhockey.GamePlayer;
import com.garmevel.airhockey.R;
import com.garmevel.airhockey.TutorialActivity;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Power-up mode, from its tutorial dialog to the end of the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PowerUpModeTest
{
	/**
	 * Robolectric gives each test fresh default preferences, so this field sees only what the test
	 * writes.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GamePlayer.context());

	/**
	 * Idling after the click runs whatever the button posted, such as writing the preference or
	 * starting an activity.
	 */
	private void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the game loop run until the first power-up lies on the court. */
	private PowerUp firstPowerUp(GamePlayer p)
	{
		// At most 300 steps of 33 ms, about 10 s of play. Empty slots in powerUpList are null, and
		// null is returned if nothing appears.
		for (int i = 0; i < 300; i++)
		{
			p.run(33);
			for (PowerUp pu : PowerUp.powerUpList)
				if (pu != null) return pu;
		}
		return null;
	}

	@Test
	public void powerUpsActAndTheGameEndsWhenNoLivesAreLeft() throws Exception
	{
		// With this seed the first power-up is a shield, right of the centre.
		PowerUp.rGen = new Random(5);
		GamePlayer.setPref("pref_sound", 50f);
		GamePlayer p = new GamePlayer(R.id.buttonpu);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((CheckBox) shadowOf(dialog).getView()).performClick();
		click(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertTrue(prefs.getBoolean("pumode_show_again_pref", false));

		// Slot 1 of diskList is the player's mallet and slot 2 the puck.
		Disk mallet = PowerUp.diskList[1], puck = PowerUp.diskList[2];
		p.down(0, p.bottomX(), p.bottomY());
		PowerUp shield = firstPowerUp(p);
		assertEquals(PowerUp.SHIELD_PU, shield.puType);
		assertNull(shield.propietary);
		// The mallet centre goes one radius below the power-up's centre, so the mallet touches it
		// from below.
		p.move(0, shield.posX, shield.posY + mallet.getRadius(), 1);
		p.run(500);
		assertSame(mallet, shield.propietary);
		assertTrue(shield.active);
		assertNotNull(mallet.paint.getColorFilter());
		// The sound preference of 50 plays this clip at toLog(0.5).
		ShadowMediaPlayer fx = shadowOf(p.view.soundPlayer.mpArray[AHSoundPlayer.FX_IN]);
		assertEquals(ShadowMediaPlayer.State.STARTED, fx.getState());
		assertEquals(p.view.soundPlayer.toLog(0.5f), fx.getLeftVolume(), 1e-6);
		// The shield adds 5 points at multiplier 1, and the player still has 5 lives.
		assertEquals("[Score: 00005 ( x1), x5]", GamePlayer.texts(p.game.scoreBoard).toString());

		// The player puts the puck into the own goal until no lives are left.
		float court = p.view.paddingTop + p.view.contentHeight, r = mallet.getRadius();
		// At most 3000 steps. A push is made only while play runs (state below 3) and the puck
		// rests more than three radii below the middle. The finger swings 4 radii to the puck's
		// right and 2 above it, moves over the puck, then drives straight down to the court's
		// bottom edge into the player's own goal.
		for (int i = 0; i < 3000 && p.view.gameState != 5; i++)
		{
			boolean resting = Math.hypot(puck.velX, puck.velY) < 1;
			if (p.view.gameState < 3 && resting && puck.posY > p.view.contentHeight / 2 + 3 * r)
			{
				float x = puck.posX, y = puck.posY;
				p.move(0, x + 4 * r, y - 2 * r, 1);
				p.run(700);
				p.move(0, x, y - 2 * r, 1);
				p.run(700);
				p.move(0, x, court, 1);
			}
			// State 3 is the wait after a goal, which uses real time, so the thread sleeps as in
			// GamePlayer.playUntilOver.
			if (p.view.gameState == 3)
				Thread.sleep(20);
			p.run(33);
		}
		assertEquals(5, p.view.gameState);
		assertEquals(0, p.view.lives);
		assertTrue(GamePlayer.texts(p.view).contains("Game over"));
		// Takes the score digits without the leading zeros, so "Score: 00120 ( x1)" gives "120".
		String points = GamePlayer.texts(p.game.scoreBoard).get(0).replaceAll("Score: 0*(\\d+) .*", "$1");
		// The final score is stored in the third of the five power-up columns.
		assertEquals("0 0 " + points + " 0 0", prefs.getString("stats_pu", ""));

		p.controller.pause().stop().destroy();
		new GamePlayer(R.id.buttonpu);
		// With the flag stored as true, a new power-up game opens no dialog, so the latest dialog
		// is still the first one.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void goToTutorialOpensTheTutorial()
	{
		GamePlayer p = new GamePlayer(R.id.buttonpu);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(TutorialActivity.class.getName(), shadowOf(p.game).getNextStartedActivity().getComponent().getClassName());
		// The positive button opens the tutorial and leaves the flag false.
		assertFalse(prefs.getBoolean("pumode_show_again_pref", true));
	}

	/** On this screen each image's subsampled decode already has the size it is drawn at. */
	@Test
	@Config(qualifiers = "w446dp-h900dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void powerUpsDrawWhenTheDecodeHasTheDrawnSize()
	{
		// The flag set beforehand skips the dialog, so touches reach the court.
		GamePlayer.setPref("pumode_show_again_pref", true);
		GamePlayer p = new GamePlayer(R.id.buttonpu);
		p.down(0, p.bottomX(), p.bottomY());
		assertNotNull(firstPowerUp(p));
		// Drawing the frame with native graphics must not throw; this test makes no other check.
		p.draw();
	}
}
