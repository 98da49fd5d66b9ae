/*
 * Owns the app's audio: a SoundPool that loads every SoundEffectType once at construction, and a
 * looping MediaPlayer for the background asset. getInstance builds one shared manager from the
 * application context. Each playback call checks the music or sound preference in DataPreferences,
 * so a toggle takes effect on the next call.
 */
package com.IxraRex.game.basic.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.IxraRex.game.basic.DataPreferences;

import java.io.IOException;

/**
 * Background is usually played from a MediaPlayer instance.
 */
public class SoundManager {


    private static SoundManager instance;

    private MediaPlayer musicPlayer;
    private SoundPool soundPool;
    private Context context;
    /**
     * Creates a new sound manager.
     * @param context available context
     */
    public SoundManager(Context context) {
        // initialize sound pool and load sound effects 
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        // Keeping the application context rather than the caller's stops the shared manager from
        // holding on to one screen.
        this.context = context.getApplicationContext();
        
        
        for (int i = 0; i < SoundEffectType.values().length; ++i) {
            SoundEffectType effectType = SoundEffectType.values()[i];
            // The pool returns the ID that play needs; it is written into the shared enum
            // constant, and the loop index i is passed as the priority.
            effectType.setSoundId(soundPool.load(this.context, effectType.getResourceId(), i));
        }

        try {
            AssetFileDescriptor afd = context.getAssets().openFd("music.mp3");
            musicPlayer = new MediaPlayer();
            musicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            musicPlayer.setLooping(true);
            musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer.setVolume(0.4f, 0.4f);
            // prepare runs synchronously, so the player is ready for start once construction
            // returns.
            musicPlayer.prepare();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**Make the class as a singleton, only initialize one sound manager in the app life cycle**/
    public static SoundManager getInstance(Context con){
    	// Checked once without the lock, then again inside it, so two racing callers cannot build
    	// two managers.
    	if(instance == null)
    	{
    		synchronized(SoundManager.class){
    			if(instance == null)
    				instance = new SoundManager(con);
    		}
    	}
    	
    	return instance;
    }
    
    
    public void playBackground() {
    	try{
    		if(DataPreferences.isMusicControl(context))
    	     musicPlayer.start();
    	}catch (IllegalStateException e){
    		e.printStackTrace();
    	}
    }

    public void playSoundEffect(SoundEffectType type, float volume,Context context) {
    	if(DataPreferences.isSoundControl(context))
    		soundPool.play(type.getSoundId(), volume, volume, 1, 0, 1.0f);
    }
    
    public void stopBackground(){
  	  
	      // pause rather than stop keeps the player prepared, so a later playBackground resumes
	      // where it left off.
	      if( musicPlayer.isPlaying())
	    	  musicPlayer.pause();

    }
    
}
