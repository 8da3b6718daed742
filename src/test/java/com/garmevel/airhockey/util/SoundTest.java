package com.garmevel.airhockey.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.garmevel.airhockey.GamePlayer;
import com.garmevel.airhockey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The game's clips at the volume from the settings, and audio focus changes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SoundTest
{
	private GamePlayer p;

	/** Makes each clip fail on a call in a wrong state, as a device's player throws. */
	private void strictClips()
	{
		for (MediaPlayer clip : p.view.soundPlayer.mpArray)
			shadowOf(clip).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
	}

	private void assertPlayed(int clip, float volume)
	{
		ShadowMediaPlayer shadow = shadowOf(p.view.soundPlayer.mpArray[clip]);
		assertTrue(shadow.getState() == ShadowMediaPlayer.State.STARTED
				|| shadow.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
		assertTrue(shadow.getLeftVolume() > 0 && shadow.getLeftVolume() <= volume);
	}

	@Test
	public void clipsPlayAtTheSetVolumeAndTheGameGoesOnWithoutFocus() throws Exception
	{
		GamePlayer.setPref("pref_sound", 50f);
		p = new GamePlayer(R.id.button2);
		strictClips();
		float volume = p.view.soundPlayer.toLog(0.5f);
		float r = p.view.player_radius, middle = p.view.paddingLeft + p.view.contentWidth / 2f;

		p.grabBothMallets();
		p.shootIntoTopGoal();
		p.run(500);
		assertEquals(1, p.view.scoreB);
		assertPlayed(AHSoundPlayer.DISK_HIT, volume);
		assertPlayed(AHSoundPlayer.SCORE, volume);

		// The top player serves the puck, which lies in the middle of the top third, sideways
		// into the left wall.
		while (p.view.gameState != 1)
		{
			Thread.sleep(20);
			p.run(33);
		}
		float y = p.view.paddingTop + p.view.contentHeight / 3f - r / 2;
		p.move(0, middle + 3 * r, y, 2);
		p.run(1000);
		p.move(0, p.view.paddingLeft, y, 2);
		p.run(500);
		assertPlayed(AHSoundPlayer.WALL_HIT, volume);

		// Losing the focus for good releases the clips; the game goes on without them.
		AudioManager audio = (AudioManager) p.game.getSystemService(Context.AUDIO_SERVICE);
		shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		int time = p.view.timeLimit;
		p.run(5000);
		assertTrue(p.view.timeLimit > time + 4000);

		// Leaving releases nothing more; coming back loads the clips again.
		p.controller.pause().stop().restart().resume();
		for (MediaPlayer clip : p.view.soundPlayer.mpArray)
			assertNotNull(clip);
	}
}
