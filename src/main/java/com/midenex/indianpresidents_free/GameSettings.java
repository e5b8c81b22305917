/*
 * Screen where the player picks a name, a quiz type and how many quizzes to play, then launches
 * GameOn. Earlier choices are read from the shared preferences file when it is created. The
 * quiz-count options are built from the database row count, in steps of five. The checked radio
 * button is saved as soon as it changes, while the count, quiz type and name are saved only when
 * Start is pressed with a non-empty name.
 */
package com.midenex.indianpresidents_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

public class GameSettings extends Activity {
	static final String TAG = "GameSettings";
	public static String MY_PREFS = "mySharedPrefs";
	SharedPreferences prefs = null;
	TextView hdrQuizType = null;
	TextView numQuizSelTxtVw = null;
	RadioGroup radioGroup;
	Button menuBtn, startBtn, selNumQuizBtn;
	EditText yourNameEditText = null;
	/**
	 * Holds the count shown on screen; it changes only when the player picks from the dialog, and
	 * is saved on Start.
	 */
	int selectedNumQuiz;
	/**
	 * Numeric quiz type, 1 to 3, kept in step with the checked radio button by the change
	 * listener.
	 */
	int quizType;
	/**
	 * Labels for the quiz-count dialog; each one is parsed back to an int when picked, so every
	 * entry must be numeric.
	 */
	String[] items = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_setting);
		prefs = getSharedPreferences(MY_PREFS, MODE_PRIVATE);

		Button BackBtnView = (Button) findViewById(R.id.backBtn);
		// Set Listener for the Back button
		BackBtnView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		hdrQuizType = (TextView) findViewById(R.id.HdrquizType);
		BenHandy.setFont(hdrQuizType, this, true);
		selectedNumQuiz = prefs.getInt("numQuiz", 5); // default to 5 quizzes
		numQuizSelTxtVw = (TextView) findViewById(R.id.numQuizSelectedTxtVw);
		numQuizSelTxtVw
				.setText("Currently selected: " + selectedNumQuiz);
		BenHandy.setFont(numQuizSelTxtVw, this, true);
		yourNameEditText = (EditText) findViewById(R.id.nameEditText);
		yourNameEditText.setText(prefs.getString("player_name", ""));
		BenHandy.setFont(yourNameEditText, this);
		
		// Get number of records
		DataBaseHelper db = new DataBaseHelper(this);
		db.openDataBase();
		
		Cursor c = db.getAlldata();
			
			int cnt = c.getCount();
		
		// Full groups of five questions. For example, 23 rows gives 4 here, then 5 after the
		// remainder check, with items "5", "10", "15", "20", "23". 20 rows gives "5" to "20", and
		// 0 rows gives an empty list.
		int cntTimes = cnt / 5;	
		
		// Calculate list to be seen
		if (cnt > cntTimes * 5) {
			cntTimes = cntTimes + 1;
			items = new String[cntTimes];
			for (int x = 0; x < cntTimes; x++) {
				if ((x + 1) == cntTimes) { // the last item is the total record count
					items[x] = cnt + "";	
				} else {
					items[x] = ((x + 1) * 5) + "";
				}
			}
		} else {
			items = new String[cntTimes];
			for (int x = 0; x < cntTimes; x++) {
				items[x] = ((x + 1) * 5) + "";
			}
		}	
		// The row count has been copied into items, so the cursor and database can be released
		// before any dialog is shown.
		c.close();
		db.close();
			
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(GameSettings.this,
					android.R.layout.simple_spinner_dropdown_item, items);
		
		selNumQuizBtn = (Button) findViewById(R.id.selQuizNumBtn);
		// Listener for choosing the number of quizzes
		selNumQuizBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				new AlertDialog.Builder(GameSettings.this)
						.setTitle("Choose number of quizzes")
						.setAdapter(
							adapter,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								
									// which is the index of the tapped row, which is also the
									// index into items because the adapter was built from that
									// array.
									selectedNumQuiz = Integer.parseInt(items[which]);
									numQuizSelTxtVw.setText("Currently selected: " + selectedNumQuiz);
									dialog.dismiss();
								}
							}).create().show();
			}
		});

		radioGroup = (RadioGroup) findViewById(R.id.radioGroupQuizType);
		// The stored value is a radio button ID, not the quiz type; with no saved value the first
		// button is checked.
		radioGroup.check(prefs.getInt("checkedQuizType", R.id.radio0));
		quizType = prefs.getInt("quizType", 1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button is committed at once, so it is kept even if the player leaves
				// with Back, unlike quizType.
				SharedPreferences.Editor mEditor1 = prefs.edit();
				mEditor1.putInt("checkedQuizType", checkedId);
				mEditor1.commit();
				// Only the three known buttons change quizType; any other ID leaves the previous
				// value.
				switch (checkedId) {
				case R.id.radio0:
					quizType = 1;
					break;
				case R.id.radio1:
					quizType = 2;
					break;
				case R.id.radio2:
					quizType = 3;
					break;
				default:
					break;
				}
			}
		});

		startBtn = (Button) findViewById(R.id.startBtn);
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// validate that the person has entered the name
				if (yourNameEditText.getText().toString().equalsIgnoreCase("")) {

					// The game does not start from this dialog; Yes only fills in "Anonymous", so
					// the player must press Start again to reach the save branch.
					BenHandy.showComfirmDlg(GameSettings.this,
							"Play with no name?",
							"You have not entered your name, would you like to continue with the name \"Anonymous\"?",
							"Yes", "No", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									yourNameEditText.setText("Anonymous");
								}
							}, null);
				} else {
					SharedPreferences.Editor mEditor1 = prefs.edit();
					if (selectedNumQuiz >= 0) {
						mEditor1.putInt("numQuiz", selectedNumQuiz);
					}
					// quizType, the count and the name are written together in one commit, before
					// GameOn is started, so it can read them.
					mEditor1.putInt("quizType", quizType);
					mEditor1.putString("player_name", yourNameEditText
							.getText().toString());
					mEditor1.commit();
					Intent startBtnIntent = new Intent(getBaseContext(),
							GameOn.class);
					startActivity(startBtnIntent);
					finish(); // clear this activity from the top of the stack
				}
			}
		});

	}
}
