/*
 * Robolectric tests of the Learn path: the menu's learn button, the presidents list, a president's
 * detail screen and the enlarged-picture dialog, plus ImageOptimizer on a bundled asset. The setup
 * clicks Learn and idles the main looper for a second, because the menu starts the next screen
 * only after a delay. It then builds ShowList from the captured intent. openDetail follows the
 * same pattern for a row and checks that the intent carries a 1-based pres_id.
 */
package com.midenex.indianpresidents_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Learn: the presidents list, a president's detail and the enlarged picture, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest
{
	ShowList list;

	@Before
	public void openLearnFromTheMenu()
	{
		MenuActivity menu = MenuTest.startMenu();
		menu.findViewById(R.id.learnBtn).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		list = Robolectric.buildActivity(ShowList.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// Three seconds of looper time let any posted work finish before rows and pictures are
		// read.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	/**
	 * Reads the text of a TextView found under the given parent.
	 */
	static String text(View parent, int id)
	{
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsEveryPresidentInOrderAndBackReturns()
	{
		ListView presidents = list.findViewById(R.id.listPres_lstVw);
		// Fifteen rows, numbered from 1, come from the presidents table that the menu copied in.
		assertEquals(15, presidents.getAdapter().getCount());
		// getChildAt reads rows that are already laid out, which works here because setup has
		// measured the list.
		View first = presidents.getChildAt(0);
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals("1", text(first, R.id.presNumTxtVw));
		assertEquals("Rajendra Prasad", text(first, R.id.pres_nameTxt));
		assertEquals("1950 - 1962", text(first, R.id.pres_year));
		assertNotNull(((ImageView) first.findViewById(R.id.pres_picImageView)).getDrawable());
		assertEquals("2", text(presidents.getChildAt(1), R.id.presNumTxtVw));

		list.findViewById(R.id.backBtn).performClick();
		assertTrue(list.isFinishing());
	}

	ViewDetailed openDetail(int position)
	{
		ListView presidents = list.findViewById(R.id.listPres_lstVw);
		// The position serves as both list position and row id. Row 1 must start the detail screen
		// with pres_id 2.
		presidents.performItemClick(presidents.getChildAt(position), position, position);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(position + 1, detail.getExtras().getInt("pres_id"));
		return Robolectric.buildActivity(ViewDetailed.class, detail).setup().get();
	}

	@Test
	public void tappingARowOpensThatPresidentsDetailAndBackReturns()
	{
		Activity detail = openDetail(1);
		View root = detail.getWindow().getDecorView();
		assertEquals("2", text(root, R.id.pres_NumTxtVw));
		assertEquals("Sarvepalli Radhakrishnan", text(root, R.id.pres_NameTxtVw));
		assertEquals("1962 - 1967", text(root, R.id.pres_TermTxtVw));
		assertEquals("Vice President: Zakir Husain", text(root, R.id.pres_PartyTxtVw));
		String notes = text(root, R.id.pres_NotesTxtVw);
		assertTrue(notes.contains("Teachers' Day"));
		// No angle bracket may reach the screen, so tags in the notes must not show as literal
		// text.
		assertFalse(notes.contains("<"));
		assertNotNull(((ImageView) detail.findViewById(R.id.mainPicDetail)).getDrawable());

		detail.findViewById(R.id.backBtn).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void tappingThePictureEnlargesItInADialogThatBackCloses()
	{
		Activity detail = openDetail(0);
		ImageView picture = detail.findViewById(R.id.mainPicDetail);
		picture.performClick();
		Dialog big = ShadowDialog.getLatestDialog();
		assertTrue(big.isShowing());
		// The dialog shows the same Drawable instance as the detail picture, not a new decode.
		assertEquals(picture.getDrawable(), ((ImageView) big.findViewById(R.id.imageViewBiggy)).getDrawable());

		big.findViewById(R.id.bkBtnBiggy).performClick();
		assertFalse(big.isShowing());
	}

	@Test
	public void imageOptimizerSamplesDownLargePicturesOnlyAndGivesNullForAMissingOne()
	{
		ImageOptimizer large = new ImageOptimizer("pics/prespic1.jpg", RuntimeEnvironment.getApplication());
		large.setMaxSize(300);
		Bitmap sampled = large.getFile();
		// For a 640-pixel square asset and a target of 300, sampling by 2 gives 320, which is
		// still above the target. A factor of 4 would give 160, so the rule stops before going
		// under the target.
		assertEquals(320, sampled.getWidth());
		assertEquals(320, sampled.getHeight());

		ImageOptimizer within = new ImageOptimizer("pics/prespic1.jpg", RuntimeEnvironment.getApplication());
		within.setMaxSize(1000);
		// A target of 1000 is above the picture's size, so it is decoded at full size.
		assertEquals(640, within.getFile().getWidth());

		ImageOptimizer missing = new ImageOptimizer("pics/nobody.jpg", RuntimeEnvironment.getApplication());
		missing.setMaxSize(300);
		// The asset does not exist, so opening it throws inside getFile, which returns null.
		assertNull(missing.getFile());
	}
}
