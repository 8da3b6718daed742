/*
 * Shows the tutorial layout, with the volume keys set to adjust music-stream playback while it is
 * open.
 */
package com.garmevel.airhockey;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

public class TutorialActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        setContentView(R.layout.activity_tutorial);
	}
}
