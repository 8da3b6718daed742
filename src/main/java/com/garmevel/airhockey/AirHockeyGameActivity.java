/*
 * Runs one air hockey match. onCreate reads intent extras and shared preferences into public
 * fields, inflates the layout and keeps the game view. The lifecycle methods then call that view's
 * start, restart, pause, stop and end methods. Power-up mode replaces the score, lead and time
 * settings with fixed values and may first show a tutorial prompt. The score and time boards stay
 * null until setBoards runs.
 */
package com.garmevel.airhockey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garmevel.airhockey.util.AHGameStats;
import com.garmevel.airhockey.util.AHScoreBoard;
import com.garmevel.airhockey.util.AHTimeBoard;
import com.garmevel.airhockey.util.TextHint;

public class AirHockeyGameActivity extends Activity
{

	public int diffLevel;
	public String[] diffName;
	public int nPlayers;
	public	String player1;
	public	String player2;
	
	public float soundPref;
	public int scoreLimit;
	public boolean _2pointLead;
	public int timeLimit;
	public boolean drawDebug;
	public boolean pauseOnRelease;
	public float frictionCoef;
	public float maxPlayerVel;
	public float maxDiskVel;
	
	public boolean isPUMode;
	public AHGameStats ahgs;
	
    public AHScoreBoard scoreBoard;
    public AHTimeBoard timeBoard;
    SharedPreferences sharedPref;
    
    private AHGameView gameView;
    
    boolean dontShowAgain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
        		, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // A missing player-count extra gives 0; power-up launches send 1 with the mode flag set.
        nPlayers=getIntent().getIntExtra("com.garmevel.airhockey.NPlayers", 0);
        isPUMode=getIntent().getBooleanExtra("com.garmevel.airhockey.PUMode", false);
        
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        
		ahgs=new AHGameStats(sharedPref);

        // The level is kept as a string and later used as a 1-based index into diffName, so the
        // default "3" selects diffName[2].
        diffLevel=Integer.parseInt(sharedPref.getString("pref_difficulty_level", "3"));
        
        player1 = sharedPref.getString("pref_name1", getString(R.string.default_name_1));
        player2 = sharedPref.getString("pref_name2", getString(R.string.default_name_2));
        
        diffName = getResources().getStringArray(R.array.pref_difflevel_entries);
        // The stored value is divided by 100, so the default 100 gives 1.0 and 50 gives 0.5.
        soundPref = sharedPref.getFloat("pref_sound", 100)/100.0f;
        // In power-up mode the score limit is -1, the two-point lead is off and the time limit is
        // fixed at 10*60 = 600, whatever the stored choices.
        scoreLimit=isPUMode?-1:Integer.parseInt(sharedPref.getString("pref_score_limit", "10"));
        _2pointLead=isPUMode?false:sharedPref.getBoolean("pref_2_point_lead", false);
        timeLimit=isPUMode?10*60:Integer.parseInt(sharedPref.getString("pref_time_limit", "-1"));
        drawDebug=sharedPref.getBoolean("pref_key_draw_debug", false);
        pauseOnRelease=sharedPref.getBoolean("pause_on_release", false);
        
        // Both hint settings are static, so they apply to every TextHint use; they are assigned
        // before the layout is inflated.
        TextHint.textHintsOnPowerUps=sharedPref.getBoolean("pref_powerup_hints", true);
        
        TextHint.puNameList=getResources().getStringArray(R.array.pu_hint_names);

        setContentView(R.layout.activity_air_hockey_game);

        gameView = (AHGameView) findViewById(R.id.gameview);
    	
    	// True means the box in the tutorial dialog was ticked and saved, so the prompt is
    	// skipped.
    	dontShowAgain=sharedPref.getBoolean("pumode_show_again_pref", false);
    	
        if (isPUMode&&!dontShowAgain)
        	showPUTutorialDialog();
        
    }

    /**
     * Pairs the bottom score board with the top time board, or the left score board with the right
     * time board. The first name is player1 for any player count above 0, otherwise the difficulty
     * label plus " 2"; the second is player2 only for two players, otherwise the label. Example:
     * one player on level 3 shows player1 against diffName[2].
     */
    public void setBoards(boolean bottomBoard)
    {
    	Log.d("setBoards", ""+bottomBoard);
        scoreBoard=(AHScoreBoard)findViewById(bottomBoard?R.id.bottomscoreboard:R.id.leftscoreboard);
        scoreBoard.setGameView(gameView);
        scoreBoard.setNames(nPlayers>0?player1:diffName[diffLevel-1]+" 2", nPlayers==2?player2:diffName[diffLevel-1]);
        timeBoard=(AHTimeBoard)findViewById(bottomBoard?R.id.toptimeboard:R.id.righttimeboard);
    }
    
    public void showPUTutorialDialog()
    {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	
    	CheckBox cb=new CheckBox(this);
    	// Only updates the field; the preference is written when a dialog button is pressed.
    	cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				dontShowAgain=isChecked;
			}});
    	cb.setText(R.string.dont_show_again);

    	alert.setTitle(R.string.pumode_tutorial);
    	alert.setMessage(R.string.pumode_show_again_txt);
    	alert.setView(cb);
    	
    	// Both buttons store the checkbox state; this one also opens the tutorial screen.
    	alert.setPositiveButton(R.string.pumode_goto_tutorial, new DialogInterface.OnClickListener()
    	{
    		public void onClick(DialogInterface dialog, int whichButton)
    		{
			    SharedPreferences.Editor editor=sharedPref.edit();
			    editor.putBoolean("pumode_show_again_pref", dontShowAgain);
			    editor.commit();
    			goToTutorial();
    		}
    	});
    	
    	alert.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener()
    	{
    		public void onClick(DialogInterface dialog, int whichButton)
    		{
			    SharedPreferences.Editor editor=sharedPref.edit();
			    editor.putBoolean("pumode_show_again_pref", dontShowAgain);
			    editor.commit();
    		}
    	});
    	
    	alert.show();
    }
    public void goToTutorial()
    {
    	Intent intent = new Intent(this, TutorialActivity.class);
    	startActivity(intent);
    }
    
    /**
     * Android calls onRestart before onStart, so returning from the stopped state runs restartGame
     * and then startGame.
     */
    @Override
	public void onRestart()
	{
		super.onRestart();
		gameView.restartGame();
	}
    
    @Override
	public void onStart()
	{
		super.onStart();
		gameView.startGame();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	/**
	 * The first back press pauses a running game; a second press, or any press while gameState is
	 * 5, leaves the activity.
	 */
	@Override
    public void onBackPressed()
    {
		if(!gameView.isPaused&&gameView.gameState!=5)
			gameView.pauseGame();
		else
			super.onBackPressed();
    }

	@Override
    public void onPause()
    {
        super.onPause();
        if(gameView.gameState!=5)
        		gameView.pauseGame();
    }


    @Override
    public void onStop()
    {
        super.onStop();
        
        gameView.stopGame();
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    	gameView.endGame();
    	
    	// scoreBoard is null if setBoards never ran; the image is recycled only in power-up mode.
    	if(isPUMode&&scoreBoard!=null)
    		scoreBoard.recycleImage();
    }
    
}
