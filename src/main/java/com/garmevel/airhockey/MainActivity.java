/*
 * Serves as the start menu. Its button handlers launch the game activity with a player count and
 * an optional power-up flag, or open the stats screen. The options menu opens settings or the
 * tutorial.
 */
package com.garmevel.airhockey;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity
{

	Button _1p;
	Button _2p;
	Button _pu;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.activity_main);
        
        // References are kept so startGame can tell which button was tapped.
        _1p=(Button)findViewById(R.id.button1);
        _2p=(Button)findViewById(R.id.button2);
        _pu=(Button)findViewById(R.id.buttonpu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Both menu items start their screen and still return the superclass result.
        if (id == R.id.action_settings)
        {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        else if (id == R.id.action_tutorial)
        {
            startActivity(new Intent(this, TutorialActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
    
    public void startGame(View v)
    {
    	Intent intent = new Intent(this, AirHockeyGameActivity.class);
    	// Any view other than the one-player button starts a two-player game.
    	intent.putExtra("com.garmevel.airhockey.NPlayers", v.equals(_1p)?1:2);
    	startActivity(intent);
    }
    
    public void showStats(View v)
    {
    	startActivity(new Intent(this, StatsActivity.class));
    }
    
    public void startPowerUp(View v)
    {
    	Intent intent = new Intent(this, AirHockeyGameActivity.class);
    	// Power-up games always run with one player.
    	intent.putExtra("com.garmevel.airhockey.NPlayers", 1);
    	intent.putExtra("com.garmevel.airhockey.PUMode", true);
    	startActivity(intent);
    }
}
