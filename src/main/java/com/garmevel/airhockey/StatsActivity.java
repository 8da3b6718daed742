/*
 * Shows game statistics in two five-row tables, read through AHGameStats from the default shared
 * preferences. onCreate labels both tables with the first five difficulty names and gathers the
 * twenty value cells into one array for showStats. resetStats asks for confirmation, then clears
 * the stats and redraws the same cells.
 */
package com.garmevel.airhockey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garmevel.airhockey.util.AHGameStats;

public class StatsActivity extends Activity
{

	SharedPreferences sharedPref;
	
	private AHGameStats ahgs;
	private TextView[] rowName=new TextView[10];
	/**
	 * Holds the value cells in the fixed index order built in onCreate.
	 */
	private TextView[] rowContent=new TextView[20];
	private String[]diffName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        
		ahgs=new AHGameStats(sharedPref);

        diffName = getResources().getStringArray(R.array.pref_difflevel_entries);
        
        setContentView(R.layout.activity_stats);
        
        rowName[0]=(TextView)findViewById(R.id.row1text);
        rowName[1]=(TextView)findViewById(R.id.row2text);
        rowName[2]=(TextView)findViewById(R.id.row3text);
        rowName[3]=(TextView)findViewById(R.id.row4text);
        rowName[4]=(TextView)findViewById(R.id.row5text);
        rowName[5]=(TextView)findViewById(R.id.row6text);
        rowName[6]=(TextView)findViewById(R.id.row7text);
        rowName[7]=(TextView)findViewById(R.id.row8text);
        rowName[8]=(TextView)findViewById(R.id.row9text);
        rowName[9]=(TextView)findViewById(R.id.row10text);

        // Rows 1-5 and 6-10 get the same five labels, so diffName needs at least five entries.
        for(int i=0; i<=4; i++)
        {
        	Log.d("StatsActivity", ""+(rowName[i]==null?"rN null":"rN no null")+(diffName[i]==null?"dN null":"dN no null"));
        	rowName[i].setText(diffName[i]);
        	rowName[i+5].setText(diffName[i]);
        	
        	rowName[i].setTextColor(Color.LTGRAY);
        	rowName[i+5].setTextColor(Color.LTGRAY);
        }
        
        // The array is filled column by column. Indices 0-4 are the w cells of rows 1-5, 5-9 the t
        // cells and 10-14 the l cells, and 15-19 are the r cells of rows 6-10. showStats receives
        // the array in this order.
        rowContent[0]=(TextView)findViewById(R.id.row1w);
        rowContent[1]=(TextView)findViewById(R.id.row2w);
        rowContent[2]=(TextView)findViewById(R.id.row3w);
        rowContent[3]=(TextView)findViewById(R.id.row4w);
        rowContent[4]=(TextView)findViewById(R.id.row5w);

        rowContent[5]=(TextView)findViewById(R.id.row1t);
        rowContent[6]=(TextView)findViewById(R.id.row2t);
        rowContent[7]=(TextView)findViewById(R.id.row3t);
        rowContent[8]=(TextView)findViewById(R.id.row4t);
        rowContent[9]=(TextView)findViewById(R.id.row5t);

        rowContent[10]=(TextView)findViewById(R.id.row1l);
        rowContent[11]=(TextView)findViewById(R.id.row2l);
        rowContent[12]=(TextView)findViewById(R.id.row3l);
        rowContent[13]=(TextView)findViewById(R.id.row4l);
        rowContent[14]=(TextView)findViewById(R.id.row5l);

        rowContent[15]=(TextView)findViewById(R.id.row6r);
        rowContent[16]=(TextView)findViewById(R.id.row7r);
        rowContent[17]=(TextView)findViewById(R.id.row8r);
        rowContent[18]=(TextView)findViewById(R.id.row9r);
        rowContent[19]=(TextView)findViewById(R.id.row10r);
        
        ahgs.showStats(rowContent);
	}
	
	public void resetStats(View v)
	{
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    
    	alert.setTitle(getString(R.string.stat_reset_confirmation));
		
    	alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
    	{
    		public void onClick(DialogInterface dialog, int whichButton)
    		{
    			// Redrawing uses the same cells, so the screen updates without being rebuilt.
    			ahgs.resetStats();
			    ahgs.showStats(rowContent);
			    
			    // Clearing this flag makes the game screen show the power-up tutorial prompt
			    // again.
			    SharedPreferences.Editor editor=sharedPref.edit();
			    editor.putBoolean("pumode_show_again_pref", false);
			    editor.commit();
    		}
    	});
    	
    	alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
    	{
    		// Cancel only closes the dialog.
    		public void onClick(DialogInterface dialog, int whichButton)
    		{}
    	});
    	
    	alert.show();
	}

}
