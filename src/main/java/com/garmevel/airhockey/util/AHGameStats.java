/*
 * Keeps win, tie and loss counts and the best power-up score for each of five difficulty levels,
 * and stores them in SharedPreferences as text. The constructor loads the stored values.
 * updateStats and updatePUStats change one difficulty's slot and save at once, and resetStats
 * zeroes every slot and saves. showStats writes the arrays into a grid of TextViews.
 */
package com.garmevel.airhockey.util;

import android.content.SharedPreferences;
import android.nfc.FormatException;
import android.view.Gravity;
import android.widget.TextView;

public class AHGameStats {
	private int[] wins = new int[5];
	private int[] ties = new int[5];
	private int[] loses = new int[5];
	private int[] recordPU = new int[5];
	
	/**
	 * Three groups of five zeros joined by ';', the same layout saveStats writes under
	 * "stats_wtl".
	 */
	SharedPreferences sharedPref; String defValues = "0 0 0 0 0;0 0 0 0 0;0 0 0 0 0";

	public AHGameStats(SharedPreferences sharedPref) {
		this.sharedPref = sharedPref;
		// Stored stats that don't read keep what was read before the fault; the rest stays 0.
		try { loadStats(); } catch (FormatException | NumberFormatException e) { e.printStackTrace(); }
	}

	/**
	 * Splits "stats_wtl" into wins;ties;losses, each holding five space-separated ints. It throws
	 * FormatException if there are not exactly three groups or a group does not hold exactly five
	 * entries.
	 */
	public void loadStats() throws FormatException{
		String[] wtl = sharedPref.getString("stats_wtl",defValues).split(";");
		if(wtl.length!=3){ throw new FormatException("stats_wtl format invalid");}
		String w[] = wtl[0].split(" ");
		if(w.length!=5){ throw new FormatException("stats_wtl format invalid");	}
		String t[] = wtl[1].split(" ");
		if(t.length!=5){ throw new FormatException("stats_wtl format invalid");	}
		String l[] = wtl[2].split(" ");
		if(l.length!=5){ throw new FormatException("stats_wtl format invalid");	}
		for(int i=0;i<5;i++){
			wins  [i] = Integer.parseInt(w[i]);
			ties  [i] = Integer.parseInt(t[i]);
			loses [i] = Integer.parseInt(l[i]);
		}
		// Power-up records are read only after the win/tie/loss part passes, so a bad "stats_wtl"
		// leaves recordPU unchanged.
		String[] r = sharedPref.getString("stats_pu","0 0 0 0 0").split(" ");
		if(r.length!=5){throw new FormatException("stats_pu format invalid"); }
		for(int i=0;i<5;i++){ recordPU[i] =Integer.parseInt(r[i]);}
	}

	/**
	 * View i shows row i/5 (wins, ties, losses, records) at difficulty column i%5, so tv[7] shows
	 * ties[2]; views past index 19 are only centered.
	 */
	public void showStats(TextView[] tv) {
		for(int i=0;i<tv.length;i++){
			tv[i].setGravity(Gravity.CENTER);
			switch(i/5){
			case 0: tv[i].setText(""+wins [i%5]); break;
			case 1: tv[i].setText(""+ties [i%5]); break;
			case 2: tv[i].setText(""+loses[i%5]); break;
			case 3: tv[i].setText(""+recordPU[i%5]); break;
			}
		}
	}

	/**
	 * diff is a difficulty from 1 to 5. Any other value is ignored and nothing is saved. The sign
	 * of result picks the counter.
	 */
	public void updateStats(int result, int diff) {
		diff--;
		if(diff < 0 || diff >= 5 ) return;
		if(result<0)      loses[diff]++;
		else if(result>0) wins [diff]++;
		else              ties [diff]++;
		
		saveStats();
	}

	public void updatePUStats(int score, int diff) {
		diff--;
		if(diff < 0 || diff >= 5 ) return;
		// Only a higher score replaces the record, but the save runs either way.
		if(recordPU[diff]<score) recordPU[diff]=score;
		saveStats();
	}

	/**
	 * Both keys go through one editor and are committed together; wins {3,0,1,0,0} becomes "3 0 1
	 * 0 0".
	 */
	private void saveStats() {
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("stats_wtl", arrayToString(wins)+";"+arrayToString(ties)+";"+arrayToString(loses));
		editor.putString("stats_pu",arrayToString(recordPU));
		editor.commit();
		
	}
	public void resetStats(){
		for(int i=0;i<5;i++){
			wins[i] = 0; ties[i] = 0; loses[i]=0; recordPU[i]=0;
		}
		saveStats();
	}

	private String arrayToString(int[] a) {
		String s= a[0]+"";
		for(int i=1;i<5;i++){
			s=s+" "+a[i];
		}
		return s;
	}
}
