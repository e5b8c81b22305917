/*
 * Plays the app's audio in response to started intents; binding is not supported, as onBind
 * returns null. onStartCommand dispatches on the act extra: play_sound_game plays a one-shot
 * effect on a new thread, play_sound_ben_presidents starts a looping track on a new thread only
 * when the menuaudio preference is true, and stop_sound_ben_presidents stops the looping player.
 * The looping player and soundPlaying are shared state, guarded by the instance monitor that both
 * play_music and the stop branch take. onDestroy releases both players.
 */
package com.midenex.indianpresidents_free;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

public class BackgroundSoundHQ extends Service
{

	private static final String TAG = "BackgroundSoundHQ";
	MediaPlayer m_mediaPlayer;
	MediaPlayer m_mediaPlayer_game;
	public static String MY_PREFS = "mySharedPrefs";
	
	
	int soundtoPlay;
	int game_soundtoPlay;
	/**
	 * -1 means no looping track has been started; play_music compares it with the requested type
	 * to avoid restarting the same track.
	 */
	int soundPlaying = -1;
	SharedPreferences prefs = null;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.i(TAG, "Background Sound Service created ...");
		
		// Restore preferences
		prefs = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
		
	}
	
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		 
		
		// A null intent means the system restarted the service with no pending command, so it
		// stops itself instead.
		if (intent != null)
		{
			// Every intent sent here must carry an act extra, because the string is compared
			// without a null check.
			if (intent.getStringExtra("act").equals("play_sound_game"))
			{
				game_soundtoPlay = intent.getIntExtra("sound_type", SoundType.PLAY_BACK_NORMAL);
				Thread initBkgdThread_game_efx = new Thread(new Runnable() {
					public void run()
					{
						play_game_music(game_soundtoPlay);
					}
				});
				initBkgdThread_game_efx.start();
				// Returns at once so a game effect never falls through to the music checks below.
				return super.onStartCommand(intent, flags, startId);
			}
			
			
			if (intent.getStringExtra("act").equals("play_sound_ben_presidents"))
			{
				soundtoPlay = intent.getIntExtra("sound_type", SoundType.PLAY_BACK_NORMAL);
				// The default of false keeps music off until the menu toggle in BenHandy stores
				// true.
				Boolean playMenuMusic = prefs.getBoolean("menuaudio", false);
				
				if(playMenuMusic)
				{
					final Thread initBkgdThread = new Thread(new Runnable() {
						public void run()
						{
							play_music(soundtoPlay);
						}
					});
					initBkgdThread.start();				
				}			
			}
			else if (intent.getStringExtra("act").equals("stop_sound_ben_presidents"))
			{
				// Takes the same lock as play_music, so a stop cannot interleave with a track
				// switch running on the worker thread.
				synchronized (this)
				{
					if (m_mediaPlayer != null)
					{
						if (m_mediaPlayer.isPlaying())
						{
							m_mediaPlayer.stop();
							Log.i(TAG, "Stopping music as requested...");
						}
					}
				}
			}
		}
		else
		{
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		Log.i(TAG, "Background Sound Service destroyed...");
		
		synchronized (this)
		{
			if (m_mediaPlayer != null)
			{
				m_mediaPlayer.release();
			}
		}
		if (m_mediaPlayer_game != null)
		{
			m_mediaPlayer_game.release();
		}

	}
	
	/**
	 * Maps one of five effect types to a raw clip and creates a fresh non-looping player on every
	 * call. Each player's completion listener releases it, so overlapping effects each play to the
	 * end, while the field keeps only the latest one.
	 */
	private void play_game_music(int type)
	{
		int playme = -1;

		switch (type)
		{
		case SoundType.PLAY_SUCCESS:
			playme = R.raw.success;
			break;
		case SoundType.PLAY_FAIL:
			playme = R.raw.fail;
			break;
			
		case SoundType.PLAY_AVERAGESCORE:
			playme = R.raw.averagescore;
			break;
		case SoundType.PLAY_LOWSCORE:
			playme = R.raw.lowscore;
			break;
		case SoundType.PLAY_HIGHESTSCORE:
			playme = R.raw.highestscore;
			break;

		}

			m_mediaPlayer_game = MediaPlayer.create(this, playme);
			m_mediaPlayer_game.setLooping(false);
			m_mediaPlayer_game.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp)
				{
					mp.release();
				}
			});
			m_mediaPlayer_game.start();
	}
	
	/**
	 * If the requested type is already playing, for example a second PLAY_BACK_NORMAL while
	 * backsong loops, it returns without touching the player. Otherwise it stops the current
	 * player, or creates one if none exists. It then records the type, releases that player and
	 * creates a new looping player for backsong, game_song or anthem.
	 */
	private synchronized void play_music(int type)
	{
		try
		{
			if (m_mediaPlayer != null)
			{
				if (m_mediaPlayer.isPlaying())
				{
					if (soundPlaying == type)
					{
						// do not go on
						Log.e(TAG, "Same song requested, not stopping...");
						return;
					}
				}
				m_mediaPlayer.stop();
			}
			else
				m_mediaPlayer = MediaPlayer.create(this, R.raw.backsong);
		}
		catch (IllegalStateException e)
		{
			// If stop throws IllegalStateException because the player is in a state that cannot
			// stop, the player is released and replaced so the release below has a valid object.
			if (m_mediaPlayer != null)
			{
				m_mediaPlayer.release();
				Log.e(TAG, "Releasing Media Player...");
			} 
			m_mediaPlayer = MediaPlayer.create(this, R.raw.backsong);
			e.printStackTrace();
		}

		// The type is recorded before the new player starts, so a repeat request that arrives
		// afterwards sees it.
		soundPlaying = type;
		
		int playme = -1;

		switch (type)
		{
		case SoundType.PLAY_BACK_NORMAL:
			playme = R.raw.backsong;
			break;
		case SoundType.PLAY_BACK_GAME:
			playme = R.raw.game_song;
			break;
		case SoundType.PLAY_BACK_ANTHEM:
			playme = R.raw.anthem;
			break;
		}
		
		// The player prepared above is always released here, and a fresh one is created for the
		// chosen resource.
		if (m_mediaPlayer != null)
			m_mediaPlayer.release();
		m_mediaPlayer = MediaPlayer.create(this, playme);
		m_mediaPlayer.setLooping(true);
		m_mediaPlayer.start();
	}
	
}
