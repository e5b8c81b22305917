/*
 * Robolectric tests that go from the main menu's popup into the anthem, credits and contact
 * screens. Each test starts a fresh menu through MenuTest.startMenu. popup() clicks the menu
 * button, then a button in the newest dialog, and returns the intent the menu started, so the test
 * can build the target activity from it. Sound requests are checked as the services the screens
 * start, read in order from the application's shadow.
 */
package com.midenex.indianpresidents_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The anthem, credits and contact screens, reached through the main menu's popup. */
@RunWith(RobolectricTestRunner.class)
public class AnthemCreditsContactTest
{
	Application app;
	MenuActivity menu;

	@Before
	public void openMenu()
	{
		app = RuntimeEnvironment.getApplication();
		menu = MenuTest.startMenu();
	}

	/**
	 * Relies on the menu button showing a dialog and on no later dialog replacing it. Returns null
	 * if the popup button starts nothing.
	 */
	Intent popup(int buttonId)
	{
		menu.findViewById(R.id.menuBtn).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(buttonId).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void anthemShowsItsWordsPlaysTheAnthemAndGivesBackTheMenuSong()
	{
		Intent open = popup(R.id.anthem_Button);
		// Drops the services the menu started, so the reads that follow see only the anthem
		// screen's requests.
		shadowOf(app).clearStartedServices();
		ActivityController<AnthemShow> controller = Robolectric.buildActivity(AnthemShow.class, open).setup();
		AnthemShow anthem = controller.get();
		TextView head = anthem.findViewById(R.id.anthem_HeadTxtVw);
		TextView words = anthem.findViewById(R.id.anthem_Songs);
		assertEquals("Jana Gana Mana", head.getText().toString());
		assertTrue(words.getText().toString().startsWith("Jana-gana-mana-adhinayaka jaya he"));
		assertNotNull(head.getTypeface());
		assertNotNull(words.getTypeface());
		// The order matters: the running song is stopped before sound type 3 is asked for.
		assertEquals("stop_sound_ben_presidents", shadowOf(app).getNextStartedService().getStringExtra("act"));
		MenuTest.assertService(shadowOf(app).getNextStartedService(), "play_sound_ben_presidents", 3);

		anthem.findViewById(R.id.buttonBack).performClick();
		assertTrue(anthem.isFinishing());
		// Once the screen has paused and stopped, it has asked for the menu song again, which is
		// sound type 1.
		controller.pause().stop();
		MenuTest.assertService(shadowOf(app).getNextStartedService(), "play_sound_ben_presidents", 1);

		// A second instance built from the same intent shows that the other back button, backBtn,
		// also closes the screen.
		Activity again = Robolectric.buildActivity(AnthemShow.class, open).setup().get();
		again.findViewById(R.id.backBtn).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void creditsBackClosesAndContactUsOpensTheContactScreen()
	{
		Activity credits = Robolectric.buildActivity(CreditsActivity.class, popup(R.id.aboutapp_button)).setup().get();
		ArrayList<View> contact = new ArrayList<View>();
		// The contact entry is found by its visible text, not by id, so get(0) fails if that text
		// changes.
		credits.getWindow().getDecorView().findViewsWithText(contact, "Contact us", View.FIND_VIEWS_WITH_TEXT);
		contact.get(0).performClick();
		assertEquals(ContactUsViaNetMail.class.getName(),
				shadowOf(credits).getNextStartedActivity().getComponent().getClassName());

		credits.findViewById(R.id.buttonBack).performClick();
		assertTrue(credits.isFinishing());
	}

	@Test
	public void contactKeepsTheDraftSendsItByMailAndCloses()
	{
		ActivityController<ContactUsViaNetMail> first = Robolectric.buildActivity(ContactUsViaNetMail.class).setup();
		((EditText) first.get().findViewById(R.id.editMsg)).setText("Please add the vice presidents");
		// The first instance is fully destroyed, so the typed draft must outlive the activity
		// itself and not just a recreate.
		first.pause().stop().destroy();

		ContactUsViaNetMail contact = Robolectric.buildActivity(ContactUsViaNetMail.class).setup().get();
		EditText message = contact.findViewById(R.id.editMsg);
		assertEquals("Please add the vice presidents", message.getText().toString());

		// A fixed ANDROID_ID makes the mail subject predictable, because the subject ends with it
		// after "ID:".
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1c0e2f9b7d3c41");
		contact.findViewById(R.id.sendBtn).performClick();
		Intent chooser = shadowOf(contact).getNextStartedActivity();
		// The mail goes out through a chooser, so the real mail intent is read back from its
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("Message from VPT.TAB ID:5a1c0e2f9b7d3c41", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertArrayEquals(new String[] { "support@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Please add the vice presidents", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		// Sending empties the message field.
		assertEquals("", message.getText().toString());

		contact.findViewById(R.id.closeBtn).performClick();
		assertTrue(contact.isFinishing());
	}
}
