package com.garmevel.airhockey;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. It shows R.xml.preferences; the game reads the values from the default shared
 * preferences when it starts.
 */
public class SettingsActivity extends PreferenceActivity
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.xml.preferences);
	}
}
