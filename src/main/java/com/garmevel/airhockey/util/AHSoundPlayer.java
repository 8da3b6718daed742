package com.garmevel.airhockey.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.garmevel.airhockey.R;

/**
 * Plays five short clips, indexed by the constants 0-4, and adjusts them on audio focus changes.
 */
public class AHSoundPlayer implements AudioManager.OnAudioFocusChangeListener{
	// Constants
    public static final int DISK_HIT  = 1;
    public static final int WALL_HIT  = 2;
    public static final int SCORE  =0;
    public static final int FX_IN  = 3;
    public static final int FX_OUT = 4;
    
    MediaPlayer mpArray[] = new MediaPlayer[5];
    AudioManager audioManager;
    float volume = 1; private float maxVolume = 1;
    Context con;
    public AHSoundPlayer(Context con){
    	this.con = con;
    	audioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
    }
	/**
	 * Must run before play; play skips any slot still null.
	 */
	public void load() {
		mpArray[DISK_HIT] = MediaPlayer.create(con,R.raw.disk6);
		mpArray[WALL_HIT] = MediaPlayer.create(con,R.raw.wall3);
		mpArray[SCORE] = MediaPlayer.create(con,R.raw.score2);
		mpArray[FX_IN] = MediaPlayer.create(con,R.raw.fx_in);
		mpArray[FX_OUT] = MediaPlayer.create(con,R.raw.fx_out);
		requestFocus();
	}
	/**
	 * Empties every slot, so play skips the released players until load runs again.
	 */
	public void release() {
		for(int i=0;i<mpArray.length;i++) if(mpArray[i]!=null){ mpArray[i].release(); mpArray[i]=null; }
		abandonFocus();
	}
	public void play(int clip) {
		if(clip>4 || clip<0){ Log.d("AHSoundPlayer","Invaid Sound "+clip); return;}	
		MediaPlayer sP = mpArray[clip];
		if (sP!= null && maxVolume>0) {
			sP.setVolume(volume,volume);
			sP.seekTo(0);
			sP.start();
		}
	}
	public void play(int clip,float volumeLevel) {
		if(clip>4 || clip<0){ Log.d("AHSoundPlayer","Invaid Sound "+clip); return;}
		MediaPlayer sP = mpArray[clip];
		// volumeLevel is mapped into 0.10-0.98, so 0 still plays faintly. Level 1 gives about 0.85
		// and level 0 about 0.023; this is multiplied by volume and capped at 0.99.
		float vol1 = (float) Math.min(0.99,toLog(0.10f+0.88f*volumeLevel)*volume);
		if (sP!= null && maxVolume>0) {
			sP.setVolume(vol1,vol1);
			// A clip already playing restarts only once it is past 50 ms, so rapid hits don't keep
			// cutting it at the start.
			if(sP.isPlaying()) {
				if(sP.getCurrentPosition()>50)sP.seekTo(0);
			}else sP.start();
		}
	}
	/**
	 * Rescales the current volume by new/old maximum so a ducked level stays proportional. From a
	 * zero maximum it starts at the new value.
	 */
	public void setMaxVolume(float percentage){
		float vol = toLog(percentage);
		if (maxVolume>0) volume = volume *vol/maxVolume;
		else volume = vol;
		maxVolume = vol;
	}
	
	private static final float log100 = (float) Math.log(100);
	/**
	 * Clamps to 0-0.99, then computes -ln(1-f)/ln(100): 0→0, 0.5→0.15, 0.9→0.5, 0.99→1.
	 */
	public float toLog(float f){
	    if(f<0) f = 0;
	    if(f>0.99f)f = 0.99f;
	    f = -(float)Math.log(1-f)/log100;
	    return f;
	}
	public boolean requestFocus(){
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
	public boolean abandonFocus(){
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
	}
	@Override
	public void onAudioFocusChange(int focusChange) {
		Log.d("onAudioFocusChange",""+focusChange);
		switch (focusChange) {
	        case AudioManager.AUDIOFOCUS_GAIN:
	            // reload the players if needed and restore full volume
	        	for(MediaPlayer mp:mpArray){ if(mp==null) { load(); break; }}
	  	      	volume = maxVolume;
	  	      	for(MediaPlayer mp:mpArray){ mp.setVolume(volume,volume);}
	            break;

	        case AudioManager.AUDIOFOCUS_LOSS:
	            // Lost focus for an unbounded amount of time: stop playback and release media player
	        	for(MediaPlayer mp:mpArray){ if(mp.isPlaying()) mp.stop();}
	        	release();
	            break;

	        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
	            // Lost focus for a short time, but we have to stop
	            // playback. We don't release the media player because playback
	            // is likely to resume
	        	for(MediaPlayer mp:mpArray){ if(mp.isPlaying()) mp.pause();}
	            break;

	        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
	            // Lost focus for a short time, but it's ok to keep playing
	            // at an attenuated level
	            volume = toLog(0.25f)*maxVolume;
	  	      	for(MediaPlayer mp:mpArray){ mp.setVolume(volume,volume);}
	            break;
	    }
		
	}
}
