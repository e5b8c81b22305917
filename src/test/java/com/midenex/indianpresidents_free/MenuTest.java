/*
 * Robolectric tests of MenuActivity: the first start, its buttons, the exit prompt, and the popup
 * with its music toggle. Other test classes share startMenu. It makes fake media players report a
 * 200 ms length so the click sound completes, then idles the main looper three seconds so the
 * delayed reveal and the music prompt happen. Services are checked by reading the started intents
 * in order, and assertService checks the target, "act" and "sound_type" together.
 */
package com.midenex.indianpresidents_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ToggleButton;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The main menu and its popup, as a user meets them after the splash. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	Application app;
	MenuActivity menu;

	// The main menu as the splash opens it, its buttons revealed; the click sound lasts 200 ms.
	static MenuActivity startMenu()
	{
		// The provider answers for every data source, so every player the app makes reports 200 ms
		// and completes once the looper moves past that.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return menu;
	}

	@Before
	public void openMenu()
	{
		app = RuntimeEnvironment.getApplication();
		menu = startMenu();
	}

	SharedPreferences prefs()
	{
		// Mode 0 is MODE_PRIVATE. The file is the one MenuActivity and the sound service read.
		return app.getSharedPreferences(MenuActivity.MY_PREFS, 0);
	}

	static void assertService(Intent sent, String act, int soundType)
	{
		assertEquals(BackgroundSoundHQ.class.getName(), sent.getComponent().getClassName());
		assertEquals(act, sent.getStringExtra("act"));
		// The default of -1 makes a missing sound_type fail instead of matching a real type.
		assertEquals(soundType, sent.getIntExtra("sound_type", -1));
	}

	void assertOpensAfterClick(int buttonId, Class<?> screen)
	{
		menu.findViewById(buttonId).performClick();
		// Nothing starts on the click itself; the screen opens only after one second of looper
		// time, once the click sound has run.
		assertNull(shadowOf(menu).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstStartMakesTheDatabaseRevealsTheButtonsAsksForMusicAndOpensEachScreen()
	{
		// The toast and the database file show that the asset copy ran during setup.
		assertEquals("Database optimization complete.", ShadowToast.getTextOfLatestToast());
		assertTrue(app.getDatabasePath("presidents.db").exists());
		for (int id : new int[] { R.id.learnBtn, R.id.playBtn, R.id.scoreBtn, R.id.exitBtn })
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());

		AlertDialog music = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Play music?", shadowOf(music).getTitle().toString());
		// Drops earlier services so the next one read is the answer to the prompt.
		shadowOf(app).clearStartedServices();
		// Answering yes stores menuaudio as true and starts the menu song, sound type 1.
		music.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(prefs().getBoolean("menuaudio", false));
		assertService(shadowOf(app).getNextStartedService(), "play_sound_ben_presidents", 1);

		assertOpensAfterClick(R.id.learnBtn, ShowList.class);
		assertOpensAfterClick(R.id.playBtn, GameSettings.class);
		assertOpensAfterClick(R.id.scoreBtn, ShowScores.class);
	}

	@Test
	public void exitAndBackAskBeforeClosing()
	{
		menu.findViewById(R.id.exitBtn).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit now?", shadowOf(exit).getTitle().toString());
		// Declining leaves the menu open.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(menu.isFinishing());

		// The back key shows the same prompt at once, with no looper idling before it is read.
		menu.onBackPressed();
		exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit now?", shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void popupOpensAnthemAndAboutAndSwitchesTheMusic()
	{
		// Sets menuaudio beforehand so the toggle must open in the checked state.
		prefs().edit().putBoolean("menuaudio", true).commit();
		menu.findViewById(R.id.menuBtn).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertNull(popup.findViewById(R.id.mainmenu_button));
		ToggleButton sound = popup.findViewById(R.id.toggleSoundBtn);
		assertTrue(sound.isChecked());

		shadowOf(app).clearStartedServices();
		// Each toggle writes menuaudio and starts the service right away: off sends a stop, and on
		// sends play with type 1.
		sound.performClick();
		assertFalse(prefs().getBoolean("menuaudio", true));
		assertEquals("stop_sound_ben_presidents", shadowOf(app).getNextStartedService().getStringExtra("act"));
		sound.performClick();
		assertTrue(prefs().getBoolean("menuaudio", false));
		assertService(shadowOf(app).getNextStartedService(), "play_sound_ben_presidents", 1);

		popup.findViewById(R.id.anthem_Button).performClick();
		// Choosing an entry dismisses the popup before the new screen starts.
		assertFalse(popup.isShowing());
		assertEquals(AnthemShow.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		menu.findViewById(R.id.menuBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.aboutapp_button).performClick();
		assertEquals(CreditsActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
