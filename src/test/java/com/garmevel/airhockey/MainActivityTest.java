/*
 * Checks the intent behind each start-screen button and menu item. The screen is built by
 * Robolectric, and each intent is taken from the shadow's queue of started activities.
 */
package com.garmevel.airhockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start screen's buttons and menu start the right screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * getNextStartedActivity removes the intent it returns, so each call gets the intent of the
	 * click just made and not one from an earlier click.
	 */
	private Intent click(MainActivity main, int id)
	{
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void buttonsAndMenuStartTheirScreens()
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		Intent one = click(main, R.id.button1);
		assertEquals(AirHockeyGameActivity.class.getName(), one.getComponent().getClassName());
		// The defaults of 0 and false make a missing extra fail these checks, instead of passing
		// by chance.
		assertEquals(1, one.getIntExtra("com.garmevel.airhockey.NPlayers", 0));
		assertFalse(one.getBooleanExtra("com.garmevel.airhockey.PUMode", false));

		Intent two = click(main, R.id.button2);
		assertEquals(AirHockeyGameActivity.class.getName(), two.getComponent().getClassName());
		assertEquals(2, two.getIntExtra("com.garmevel.airhockey.NPlayers", 0));

		// The power-up button starts a one-player game with PUMode set.
		Intent pu = click(main, R.id.buttonpu);
		assertEquals(AirHockeyGameActivity.class.getName(), pu.getComponent().getClassName());
		assertEquals(1, pu.getIntExtra("com.garmevel.airhockey.NPlayers", 0));
		assertTrue(pu.getBooleanExtra("com.garmevel.airhockey.PUMode", false));

		assertEquals(StatsActivity.class.getName(), click(main, R.id.buttonstats).getComponent().getClassName());

		// The options menu is built into a PopupMenu's menu before its items are clicked.
		main.onCreateOptionsMenu(new PopupMenu(main, main.findViewById(R.id.button1)).getMenu());
		// Clicks on menu items go through the shadow, which calls the activity's item handling;
		// the started screen is then read from the same queue.
		shadowOf(main).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.action_tutorial);
		assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
