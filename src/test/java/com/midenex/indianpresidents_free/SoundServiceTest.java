/*
 * Robolectric tests of BackgroundSoundHQ, driven by intents that carry an "act" string and a
 * "sound_type" number. send() creates the service on the first intent, then delivers each intent
 * as a new start command with a rising startId, so one instance handles the whole sequence. The
 * service plays on threads of its own, so playing() polls the player fields for up to about three
 * seconds of real time. Fake players report 60 seconds, so a clip ends only when the looper is
 * moved past that.
 */
package com.midenex.indianpresidents_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** BackgroundSoundHQ, driven by the intents that the screens send. */
@RunWith(RobolectricTestRunner.class)
public class SoundServiceTest
{
	Application app;
	ServiceController<BackgroundSoundHQ> controller;
	BackgroundSoundHQ service;
	/**
	 * Raised after each start command, so every command gets its own id.
	 */
	int startId = 1;

	@Before
	public void setUp()
	{
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		app = RuntimeEnvironment.getApplication();
	}

	void menuAudio(boolean on)
	{
		// The service reads menuaudio from this file, so it is written before any intent is sent.
		app.getSharedPreferences(BackgroundSoundHQ.MY_PREFS, 0).edit().putBoolean("menuaudio", on).commit();
	}

	void send(Intent intent)
	{
		if (controller == null)
		{
			// The service is created only once, with the first intent; later calls only deliver
			// commands.
			controller = Robolectric.buildService(BackgroundSoundHQ.class, intent).create();
			service = controller.get();
		}
		controller.withIntent(intent).startCommand(0, startId++);
	}

	void send(String act, int soundType)
	{
		send(new Intent(app, BackgroundSoundHQ.class).putExtra("act", act).putExtra("sound_type", soundType));
	}

	// The service plays from threads of its own: wait until the player holds the sound.
	static MediaPlayer playing(Supplier<MediaPlayer> player, int sound) throws InterruptedException
	{
		for (int i = 0; i < 300; i++)
		{
			MediaPlayer mp = player.get();
			// A player counts only when it holds the expected raw resource and is actually
			// playing.
			if (mp != null && shadowOf(mp).getSourceResId() == sound && mp.isPlaying())
				return mp;
			Thread.sleep(10);
		}
		throw new AssertionError("sound " + Integer.toHexString(sound) + " is not playing");
	}

	@Test
	public void menuSongLoopsGameClipsPlayBesideItAndStopEndsIt() throws InterruptedException
	{
		menuAudio(true);
		Robolectric.setupActivity(MenuActivity.class);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Replays into the service the intent the menu actually sent on start.
		send(shadowOf(app).getNextStartedService());
		MediaPlayer loop = playing(() -> service.m_mediaPlayer, R.raw.backsong);
		assertTrue(loop.isLooping());

		// Types 4 to 8 map in order onto these clips. Type 6, for example, gives clips[2],
		// averagescore.
		int[] clips = { R.raw.success, R.raw.fail, R.raw.averagescore, R.raw.lowscore, R.raw.highestscore };
		for (int type = 4; type <= 8; type++)
		{
			send("play_sound_game", type);
			MediaPlayer clip = playing(() -> service.m_mediaPlayer_game, clips[type - 4]);
			assertFalse(clip.isLooping());
			// Moving 61 seconds past the 60-second length ends the clip, and the service releases
			// it, leaving it in the END state.
			ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
		}
		// Game clips use a second player, so the menu loop kept playing through all five.
		assertTrue(loop.isPlaying());

		// Stop halts the menu loop. A game clip can still be played after it, and destroying the
		// service releases that clip.
		send("stop_sound_ben_presidents", 0);
		assertFalse(loop.isPlaying());
		send("play_sound_game", 4);
		MediaPlayer clip = playing(() -> service.m_mediaPlayer_game, R.raw.success);
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
	}

	@Test
	public void menuAudioOffPlaysNothing() throws InterruptedException
	{
		menuAudio(false);
		send("play_sound_ben_presidents", 1);
		// Gives the service's thread time to act. With menuaudio off, no menu player is ever made.
		Thread.sleep(300);
		assertNull(service.m_mediaPlayer);
	}

	@Test
	public void theSameSongGoesOnAndAnotherReplacesIt() throws InterruptedException
	{
		menuAudio(true);
		send("play_sound_ben_presidents", 1);
		MediaPlayer menuSong = playing(() -> service.m_mediaPlayer, R.raw.backsong);
		// Asking for the song already playing keeps the same player.
		send("play_sound_ben_presidents", 1);
		Thread.sleep(300);
		assertSame(menuSong, service.m_mediaPlayer);

		// A different type replaces the player and releases the old one. soundPlaying records the
		// type now playing.
		send("play_sound_ben_presidents", 2);
		MediaPlayer gameSong = playing(() -> service.m_mediaPlayer, R.raw.game_song);
		assertTrue(gameSong.isLooping());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuSong).getState());
		send("play_sound_ben_presidents", 3);
		assertNotSame(gameSong, playing(() -> service.m_mediaPlayer, R.raw.anthem));
		assertEquals(3, service.soundPlaying);
	}
}
