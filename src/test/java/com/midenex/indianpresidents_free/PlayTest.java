/*
 * Robolectric tests of the Play path: GameSettings, the GameOn quiz, its score dialog, the
 * ShowScores list, and the scores stored through DataBaseHelper. Preferences under
 * MenuActivity.MY_PREFS are set before a screen is built, since the screens read their choices
 * from them when created. Right and wrong answer buttons are told apart by matching the question
 * against the presidents table and asking GameOn.makePosition for that president's ordinal. The
 * helpers that read the database each open and close their own DataBaseHelper.
 */
package com.midenex.indianpresidents_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Play: the game settings, the quiz with its score dialog, and the scores list. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
	Application app;
	MenuActivity menu;
	SharedPreferences prefs;

	@Before
	public void openMenu()
	{
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(MenuActivity.MY_PREFS, 0);
		menu = MenuTest.startMenu();
	}

	/**
	 * Waits one second of looper time because the menu starts screens only after its click sound.
	 * Returns null if nothing started.
	 */
	Intent clickOnMenu(int buttonId)
	{
		menu.findViewById(buttonId).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return shadowOf(menu).getNextStartedActivity();
	}

	static String text(Object view)
	{
		return ((TextView) view).getText().toString();
	}

	/**
	 * AlertDialog delivers button clicks through a handler message, so the listener runs only once
	 * the main looper is idled.
	 */
	static void clickYes(AlertDialog dialog)
	{
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Counts score rows. This needs the database file that startMenu copied during setup.
	 */
	int storedScores()
	{
		DataBaseHelper db = new DataBaseHelper(app);
		db.openDataBase();
		Cursor c = db.getAllScoredata();
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}

	@Test
	public void settingsShowTheStoredChoicesAndStartTheQuizWithAName()
	{
		// checkedQuizType stores a radio button's view id, while quizType, written at start,
		// stores a type number.
		prefs.edit().putString("player_name", "").putInt("numQuiz", 10).putInt("checkedQuizType", R.id.radio1).commit();
		GameSettings settings = Robolectric.buildActivity(GameSettings.class, clickOnMenu(R.id.playBtn)).setup().get();
		assertEquals("Currently selected: 10", text(settings.findViewById(R.id.numQuizSelectedTxtVw)));
		assertEquals(R.id.radio1, ((RadioGroup) settings.findViewById(R.id.radioGroupQuizType)).getCheckedRadioButtonId());

		settings.findViewById(R.id.selQuizNumBtn).performClick();
		AlertDialog counts = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose number of quizzes", shadowOf(counts).getTitle().toString());
		ListView choices = counts.getListView();
		// Three counts are offered, and position 2 is "15".
		assertEquals(3, choices.getAdapter().getCount());
		assertEquals("15", choices.getAdapter().getItem(2));
		shadowOf(counts).clickOnItem(2);
		assertEquals("Currently selected: 15", text(settings.findViewById(R.id.numQuizSelectedTxtVw)));
		// Picking radio2 leads to quizType 3 being saved when the quiz starts.
		settings.findViewById(R.id.radio2).performClick();

		settings.findViewById(R.id.startBtn).performClick();
		// With an empty name, Start only asks. Yes fills in "Anonymous" but does not start the
		// quiz, so Start is pressed a second time.
		AlertDialog noName = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Play with no name?", shadowOf(noName).getTitle().toString());
		clickYes(noName);
		assertEquals("Anonymous", text(settings.findViewById(R.id.nameEditText)));

		settings.findViewById(R.id.startBtn).performClick();
		// The second Start saves name, count and type, starts GameOn and finishes the settings
		// screen.
		assertEquals("Anonymous", prefs.getString("player_name", ""));
		assertEquals(15, prefs.getInt("numQuiz", 0));
		assertEquals(3, prefs.getInt("quizType", 0));
		assertEquals(GameOn.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	/**
	 * Finds the president whose name, followed by " is", starts the question, and returns -1 when
	 * none does. If several names match, the last one in id order wins.
	 */
	static int presidentId(Application app, String question)
	{
		DataBaseHelper db = new DataBaseHelper(app);
		db.openDataBase();
		Cursor c = db.getAlldata();
		int id = -1;
		while (c.moveToNext())
			if (question.startsWith(c.getString(c.getColumnIndex("pres_name")) + " is"))
				id = c.getInt(c.getColumnIndex("id"));
		c.close();
		db.close();
		return id;
	}

	Button answer(GameOn game, boolean right)
	{
		// For a question about the president with id 2, the right answer is "2nd". The loop
		// returns the first button whose match agrees with the right flag.
		String rightAnswer = game.makePosition(presidentId(app, text(game.findViewById(R.id.quizTextVw))));
		for (int id : new int[] { R.id.answerBtn1, R.id.answerBtn2, R.id.answerBtn3 })
		{
			Button b = game.findViewById(id);
			if (text(b).equals(rightAnswer) == right)
				return b;
		}
		throw new AssertionError("no " + (right ? "right" : "wrong") + " answer shown");
	}

	@Test
	public void quizCountsAnswersKeepsItsStateOnRotationAndStoresTheScoreOnce() throws InterruptedException
	{
		// quizType 2 gives the ordinal questions checked below. numQuiz 5 sets the length of the
		// quiz.
		prefs.edit().putString("player_name", "Asha").putInt("numQuiz", 5).putInt("quizType", 2).commit();
		ActivityController<GameOn> controller = Robolectric.buildActivity(GameOn.class, clickOnMenu(R.id.playBtn)).setup();
		GameOn game = controller.get();
		assertEquals("1 of 5", text(game.findViewById(R.id.qzCntTxtVw)));
		assertTrue(text(game.findViewById(R.id.quizTextVw)).endsWith(" is the ____________ president?"));
		assertNotNull(((ImageView) game.findViewById(R.id.mainPicQuiz)).getDrawable());

		shadowOf(app).clearStartedServices();
		answer(game, true).performClick();
		// A right answer asks for sound type 4, and the next line's wrong answer asks for type 5.
		assertEquals(4, shadowOf(app).getNextStartedService().getIntExtra("sound_type", 0));
		answer(game, false).performClick();
		assertEquals(5, shadowOf(app).getNextStartedService().getIntExtra("sound_type", 0));
		// The shake is posted from a thread of its own; run the main looper's tasks one at a time
		// so the animation is seen before it ends.
		for (int i = 0; i < 200 && game.mainPIC.getAnimation() == null; i++)
		{
			if (shadowOf(Looper.getMainLooper()).isIdle())
				Thread.sleep(10);
			else
				shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertNotNull("a wrong answer shakes the picture", game.mainPIC.getAnimation());
		// Each answer, right or wrong, moves on one question, so two answers lead to question 3 of
		// 5.
		assertEquals("3 of 5", text(game.findViewById(R.id.qzCntTxtVw)));

		String question = text(game.findViewById(R.id.quizTextVw));
		String answer1 = text(game.findViewById(R.id.answerBtn1));
		// After recreation the question, answers and counter are the same, so GameOn saves and
		// restores its quiz state.
		game = controller.recreate().get();
		assertEquals(question, text(game.findViewById(R.id.quizTextVw)));
		assertEquals(answer1, text(game.findViewById(R.id.answerBtn1)));
		assertEquals("3 of 5", text(game.findViewById(R.id.qzCntTxtVw)));

		// One earlier right answer plus three more gives 4 correct out of 5. The fifth answer ends
		// the quiz, shows the score dialog and stores one row.
		for (int i = 0; i < 3; i++)
			answer(game, true).performClick();
		Dialog score = ShadowDialog.getLatestDialog();
		assertEquals("Asha's Score", text(score.findViewById(R.id.scoreHdr)));
		assertEquals("4 correct out of 5", text(score.findViewById(R.id.scoreHold)));
		assertEquals(1, storedScores());

		// Recreating with the dialog up shows it again with the same score, but does not store a
		// second row.
		game = controller.recreate().get();
		score = ShadowDialog.getLatestDialog();
		assertEquals("4 correct out of 5", text(score.findViewById(R.id.scoreHold)));
		assertEquals(1, storedScores());

		// The dialog's back button opens the scores list and finishes the quiz.
		score.findViewById(R.id.backBtn1).performClick();
		assertEquals(ShowScores.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void backEndsTheQuizAndAsksForTheMenuMusic()
	{
		GameOn game = Robolectric.buildActivity(GameOn.class, clickOnMenu(R.id.playBtn)).setup().get();
		shadowOf(app).clearStartedServices();
		game.findViewById(R.id.backBtn).performClick();
		// Leaving the quiz asks for the menu song, type 1, before finishing.
		MenuTest.assertService(shadowOf(app).getNextStartedService(), "play_sound_ben_presidents", 1);
		assertTrue(game.isFinishing());
	}

	@Test
	public void scoresListsTheStoredScoresAndClearRemovesThem()
	{
		// Two rows are written before ShowScores is built, so the list must read them when it is
		// created. The same map is reused, with only the name changed.
		DataBaseHelper db = new DataBaseHelper(app);
		db.openDataBase();
		HashMap<String, String> score = new HashMap<String, String>();
		score.put("player_name", "Asha");
		score.put("score", "4 / 5");
		score.put("date_played", "Dec 15, 2026");
		db.insertScore(score);
		score.put("player_name", "Ravi");
		db.insertScore(score);
		db.close();

		ShowScores scores = Robolectric.buildActivity(ShowScores.class, clickOnMenu(R.id.scoreBtn)).setup().get();
		ListView list = scores.findViewById(R.id.listViewScores);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Asha", text(list.getChildAt(0).findViewById(R.id.playerNameTxtVw)));
		assertEquals("4 / 5", text(list.getChildAt(0).findViewById(R.id.ScoreTxtVw)));
		assertEquals("Dec 15, 2026", text(list.getChildAt(0).findViewById(R.id.datePlayedTxtVw)));
		assertEquals("Ravi", text(list.getChildAt(1).findViewById(R.id.playerNameTxtVw)));

		// Clearing asks first. Yes deletes every row and closes the screen.
		scores.findViewById(R.id.clearScoresTxtVw).performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(sure).getTitle().toString());
		clickYes(sure);
		assertEquals(0, storedScores());
		assertTrue(scores.isFinishing());
	}

	@Test
	public void makePositionGivesOrdinals()
	{
		// GameOn is built with no lifecycle, since makePosition touches no views.
		GameOn game = new GameOn();
		// 11, 12 and 13 take "th" although they end in 1, 2 and 3, while 21 and 22 go back to "st"
		// and "nd".
		int[] positions = { 1, 2, 3, 4, 11, 12, 13, 21, 22 };
		String[] ordinals = { "1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd" };
		for (int i = 0; i < positions.length; i++)
			assertEquals(ordinals[i], game.makePosition(positions[i]));
	}

	@Test
	public void scoreDialogShowsTheFaceAndSoundForTheScore()
	{
		GameOn game = Robolectric.buildActivity(GameOn.class, clickOnMenu(R.id.playBtn)).setup().get();
		// Exactly half keeps the layout's face and plays no sound.
		int[][] cases = { { 5, R.drawable.king, 8 }, { 3, R.drawable.happy, 6 }, { 1, R.drawable.dumbfounded, 7 },
				{ 2, R.drawable.ashamed, 0 } };
		for (int[] c : cases)
		{
			// Sets the count directly and calls show_Score, skipping play entirely.
			game.latest_correct = c[0];
			// Cleared each round so that a case starting no service reads null.
			shadowOf(app).clearStartedServices();
			game.show_Score();
			ImageView face = ShadowDialog.getLatestDialog().findViewById(R.id.scoreImg);
			// getCreatedFromResId tells which drawable resource the face was loaded from.
			assertEquals(c[1], shadowOf(face.getDrawable()).getCreatedFromResId());
			Intent sound = shadowOf(app).getNextStartedService();
			assertEquals(c[2], sound == null ? 0 : sound.getIntExtra("sound_type", 0));
		}
	}
}
