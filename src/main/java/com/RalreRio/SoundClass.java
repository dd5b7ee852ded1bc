/*
 * Wraps a SoundPool that plays up to 10 streams at once and maps caller ids to loaded samples.
 * PutSound must register an id before any play method uses it. A missing id makes the map return
 * null, which throws when unboxed to int. PlaySound packs a sample and a pitch into one number:
 * sound/12 picks the sample and sound%12 picks a semitone rate.
 */
package com.RalreRio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundClass{
	public static final int SOUND_EXPLOSION = 1;
	
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;

	// playback rates for the twelve semitones of one octave
	private float[] MyFrequency=new float[] {0.79370934f,0.8408892f,0.8908844f,0.9438404f,
	1.0f,1.0594603f,1.1224638f,1.1892049f,1.2599262f,1.3348218f,1.4141831f,
	1.4983011f};
	
	public SoundClass()
	{
		initSounds();
	}

	/** Creates a fresh SoundPool and an empty sound map. */
	public void initSounds() {
		release();
		soundPool=new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
	}
	
	public void PutSound(Context context,int id,int RAW)
	{
		soundPoolMap.put(id, soundPool.load(context, RAW,1));
	}
	
	public int PlaySound(int sound)
	{
		int soundheight=sound/12;
		int soundFrequencyIndex=sound%12;
		// For example, sound 26 plays sample 2 at index 2, rate 0.8908844, two semitones below
		// recorded pitch. A negative sound gives a negative index and throws.
		return soundPool.play(soundPoolMap.get(soundheight), 1, 1, 1, 0,MyFrequency[soundFrequencyIndex]); 
	}
	
	public int PlaySound(int sound,float Vol)
	{
		int soundheight=sound/12;
		int soundFrequencyIndex=sound%12;
		return soundPool.play(soundPoolMap.get(soundheight), Vol, Vol, 1, 0,MyFrequency[soundFrequencyIndex]); 
	}
	
	public int PlaySound1(int sound)
	{
		return soundPool.play(soundPoolMap.get(sound), 1, 1, 1, 0,1);
	}

	public int PlaySound1(int sound,float Vol)
	{
		return soundPool.play(soundPoolMap.get(sound), Vol, Vol, 1, 0,1);
	}
	
	public int PlaySound1(int sound,float Vol,float Rate)
	{
		return soundPool.play(soundPoolMap.get(sound), Vol, Vol, 1, 0,Rate);
	}
	
	public int PlaySoundloop(int sound,float Vol)
	{
		// A loop count of -1 repeats until StopSound is given the stream id this returns.
		return soundPool.play(soundPoolMap.get(sound), 1, 1, 1, -1,1);
	}
	
	
	public void StopSound(int sound)
	{
		// Expects a stream id returned by a play call, not the id given to PutSound.
		soundPool.stop(sound);
	}
	

	
	/**
	 * After this, initSounds must run again before any other method uses the pool.
	 */
	public void release()
	{
		if (soundPool != null) {
			soundPool.release();
	      soundPool = null;
	    }
	}
}
