/*
 * Runs the start sequence in Robolectric: it launches the splash, advances the main looper three
 * seconds, checks the hidden logo, the full-version dialog and the intent to the menu, then builds
 * the menu from that intent. A second launch in the same test must show no dialog.
 */
package com.midenex.indianpresidents_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app's start, as a user meets it: the splash, then the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void splashFadesItsLogoOpensTheMenuAndOffersTheFullVersionOnTheFirstRunOnly()
	{
		LauncherBenditas splash = Robolectric.setupActivity(LauncherBenditas.class);
		View logo = splash.findViewById(R.id.benditasLogo);

		// Idling for three seconds runs every main-looper task posted within that delay, so the
		// fade and the delayed start have both fired before the checks.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, logo.getVisibility());
		assertEquals("You'll love the full version",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		Intent menu = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Building from the captured intent gives the menu whatever extras the splash set.
		MenuActivity menuActivity = Robolectric.buildActivity(MenuActivity.class, menu).setup().get();
		assertEquals("Learn", ((Button) menuActivity.findViewById(R.id.learnBtn)).getText().toString());

		// Clearing the dialog record means the later null check sees only dialogs from the second
		// launch.
		ShadowAlertDialog.reset();
		LauncherBenditas again = Robolectric.setupActivity(LauncherBenditas.class);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(MenuActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
