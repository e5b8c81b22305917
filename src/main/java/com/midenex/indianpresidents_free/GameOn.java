/*
 * Runs one round of a multiple-choice quiz about presidents. onCreate reads the round length, quiz
 * type and player name from shared preferences and loads the first question. Each answer click
 * scores that question and calls getQuizData for the next one. Once the set number of questions
 * has been shown, the score dialog appears and the result is written to the scores table. Sound
 * changes are sent as intents to BackgroundSoundHQ, and the instance-state methods carry the round
 * across recreation.
 */
package com.midenex.indianpresidents_free;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class GameOn extends Activity {
	
	final static String TAG = "GameOn";
	public static String MY_PREFS = "mySharedPrefs";
	
	DataBaseHelper db = null;
	 
	String player_name;
	int numQuizzes;
	int quizType; // 1 = mixed, 2 = position, 3 = term
	/**
	 * numDone counts answers given, numShowing counts questions put on screen, and the two latest_
	 * counters split numDone into right and wrong.
	 */
	int numDone = 0;
	int numShowing = 0;
	int latest_correct = 0;
	int latest_fail = 0;
	
	String qz_question;
	String qz_ans, qz_wrong1, qz_wrong2, qz_picture;
	ImageView mainPIC;
	
	/**
	 * allDone turns true once the round has run out of questions; score_showing records that the
	 * score dialog has been shown, which stops the score being stored a second time.
	 */
	boolean allDone = false;
	boolean score_showing = false;
	
	TextView quiz_question_TxtVw,qzCntTxtVw;
	Button answer1Btn, answer2Btn, answer3Btn, menuBtn;
	
	/**
	 * Row ids already asked this round, so getQuizData never repeats a question.
	 */
	ArrayList<Integer> used_ids;
	
	SharedPreferences prefs = null;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.game_on);
	    
	    prefs = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
	    
	    Button BackBtnView = (Button) findViewById(R.id.backBtn);
		BackBtnView.setOnClickListener(new android.view.View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Restores the normal background sound before leaving the quiz.
				Intent intentSend = new Intent(getBaseContext(), BackgroundSoundHQ.class);
	 			intentSend.putExtra("act", "play_sound_ben_presidents");
	 			intentSend.putExtra("sound_type", SoundType.PLAY_BACK_NORMAL);
				getBaseContext().startService(intentSend);
				
				GameOn.this.finish();
			}
		});

		// Switches the background sound to the game track while the quiz runs.
		Intent intentSend = new Intent(getBaseContext(), BackgroundSoundHQ.class);
			intentSend.putExtra("act", "play_sound_ben_presidents");
			intentSend.putExtra("sound_type", SoundType.PLAY_BACK_GAME);
		getBaseContext().startService(intentSend);
	    
	    // Defaults when nothing is stored: 5 questions, mixed type, player "Anonymous".
	    numQuizzes = prefs.getInt("numQuiz", 5);
	    quizType =prefs.getInt("quizType", 1) ; 
	    player_name = prefs.getString("player_name", "Anonymous");
		
	     quiz_question_TxtVw = (TextView) findViewById(R.id.quizTextVw);	
	     BenHandy.setFont(quiz_question_TxtVw, GameOn.this);
		 
	     qzCntTxtVw = (TextView) findViewById(R.id.qzCntTxtVw);
         BenHandy.setFont(qzCntTxtVw, GameOn.this, true);
         
		mainPIC = (ImageView) findViewById(R.id.mainPicQuiz);
		answer1Btn = (Button) findViewById(R.id.answerBtn1);
		answer2Btn = (Button) findViewById(R.id.answerBtn2);
		answer3Btn = (Button) findViewById(R.id.answerBtn3);
		 
		answer1Btn.setOnClickListener(mGlobal_OnClickListener);
		answer2Btn.setOnClickListener(mGlobal_OnClickListener);
		answer3Btn.setOnClickListener(mGlobal_OnClickListener);
		 
			// Fields start fresh on every creation, so this runs after a rotation too and draws a
			// new question; onRestoreInstanceState, which the framework calls after onCreate, then
			// puts the saved question back over it.
			if (numDone == 0)
			{
			    used_ids = new ArrayList<Integer>();
				getQuizData();
			 
				// For the default round this shows "1 of 5", since getQuizData has just raised
				// numShowing to 1.
				qzCntTxtVw.setText(numShowing + " of " + numQuizzes);
			}	
		
    }
	
	@SuppressLint("NewApi")
	public void wrongStuff()
	{
		// The Handler is built in a field initializer, which runs on the thread constructing
		// animThread, here the UI thread, so the posted work runs where the views may be touched.
		Thread animThread = new Thread(){
            private Handler handler = new Handler();

            @Override
            public void run() {
                handler.post(new Runnable() {
                  @Override
                  public void run() 
                  {
                      Log.i(TAG, "Running SHAKE animations now...");

                      // One animation shakes the picture first, then each button with the start
                      // offset raised by 200 ms, so the shake moves down the screen.
                      Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake);
                      mainPIC.startAnimation(animation);
                      
                      animation.setStartOffset(200);
                	  answer1Btn.startAnimation(animation);
                	  
                	  animation.setStartOffset(400);
            		  answer2Btn.startAnimation(animation);
            		  
                      animation.setStartOffset(600);
            		  answer3Btn.startAnimation(animation);
                	  
                  }
                });
            }
        };
        animThread.start();
	}
	
	@Override
	public void onSaveInstanceState ( Bundle savedInstanceState)  

	{ 
		savedInstanceState.putBoolean("score_showing", score_showing);
		savedInstanceState.putBoolean("allDone", allDone);
		
		
		savedInstanceState.putIntegerArrayList("used_ids", used_ids);
		savedInstanceState.putInt("numQuizzes", numQuizzes);
		savedInstanceState.putInt("quizType", quizType);
		
		savedInstanceState.putInt("numDone", numDone);
		savedInstanceState.putInt("numShowing", numShowing);
		savedInstanceState.putInt("latest_correct", latest_correct);
		savedInstanceState.putInt("latest_fail", latest_fail);
		
		savedInstanceState.putString("player_name", player_name);
		savedInstanceState.putString("qz_ans", qz_ans);
		savedInstanceState.putString("qz_picture", qz_picture);	
		// The wrong answers are not kept in the bundle; the button texts saved below are enough to
		// rebuild the choices.
		savedInstanceState.putString("qz_question", quiz_question_TxtVw.getText().toString());
		savedInstanceState.putString("qz_question_cnt", qzCntTxtVw.getText().toString());
		
		savedInstanceState.putString("answerbtn1", answer1Btn.getText().toString());
		savedInstanceState.putString("answerbtn2", answer2Btn.getText().toString());
		savedInstanceState.putString("answerbtn3", answer3Btn.getText().toString());

		super.onSaveInstanceState(savedInstanceState);

	}
	
	/** Called when activity restored */
	@Override
	public void onRestoreInstanceState ( Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		
		// Restore UI state from the bundle
		 used_ids = savedInstanceState.getIntegerArrayList("used_ids");
		 numQuizzes = savedInstanceState.getInt("numQuizzes");
		 quizType = savedInstanceState.getInt("quizType");
		 
		 numDone = savedInstanceState.getInt("numDone");
		 numShowing = savedInstanceState.getInt("numShowing");
		 
		 
		 allDone = savedInstanceState.getBoolean("allDone");

		 score_showing = savedInstanceState.getBoolean("score_showing");
		 
		 latest_correct = savedInstanceState.getInt("latest_correct");
		 latest_fail = savedInstanceState.getInt("latest_fail");
		 
		 player_name = savedInstanceState.getString("player_name");
		 qz_ans = savedInstanceState.getString("qz_ans");
		 qz_picture = savedInstanceState.getString("qz_picture");
		 
		 mainPIC = (ImageView) findViewById(R.id.mainPicQuiz);
		 // Only the picture name is saved, so the bitmap is rebuilt from it the same way
		 // getQuizData builds it.
		 ImageOptimizer img_opti_1 = new ImageOptimizer("pics/" + qz_picture + ".jpg",GameOn.this);
		 img_opti_1.setMaxSize(500);
		 mainPIC.setImageBitmap(img_opti_1.getFile());
		 
		 quiz_question_TxtVw.setText(savedInstanceState.getString("qz_question"));
		 qzCntTxtVw.setText(savedInstanceState.getString("qz_question_cnt"));
			
		 answer1Btn.setText(savedInstanceState .getString("answerbtn1"));
		 answer2Btn.setText(savedInstanceState .getString("answerbtn2"));
		 answer3Btn.setText(savedInstanceState .getString("answerbtn3"));
				
		 // Reopens the dialog for a round that had already ended; score_showing is already true
		 // here, so show_Score does not store the score again.
		 if (score_showing)
			show_Score();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	String makePosition(int pos)
	{
		String res_val = "";
		
		// Suffix comes from the last digit: 1 gives "1st", 3 gives "3rd", 21 gives "21st", 22
		// gives "22nd"; 5 to 13 are left for the next step.
		if ((pos > 0 && pos < 5) || (pos > 13)) 
		{
			if (String.valueOf(pos).endsWith("1"))
			{
				res_val = pos + "st";
			}
			else if (String.valueOf(pos).endsWith("2"))
			{
				res_val = pos + "nd";					
			}
			else if (String.valueOf(pos).endsWith("3"))
			{
				res_val = pos + "rd";
			}
		}
		
		// Takes 4 and every value left over, so 4 gives "4th" and 12 gives "12th"; 0 and negatives
		// come back as an empty string.
		if (res_val.isEmpty() && pos > 3)
		{
			res_val = pos + "th";	
		}
		
		return res_val;

	}
	
	@SuppressLint("NewApi")
	void animateView()
	{
		// ObjectAnimator exists only from Honeycomb on; on older devices the question appears
		// without the flip.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			LinearLayout theView = (LinearLayout) findViewById(R.id.game_onLineraLay);
			ObjectAnimator logo_animation = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.anim.a_rotate_horiz_anim);
			logo_animation.setTarget(theView);
			logo_animation.setDuration(1000);
			logo_animation.start();
		}
	}
	
	void getQuizData()
	{
		// With 5 questions, calls made with numShowing 0 to 4 load a question; the call made with
		// numShowing 5, after the fifth answer, ends the round and shows the score.
		if ((numShowing + 1 <= numQuizzes) && !allDone)
		{
			animateView();
			
			Random myRand = null;
			int q_id = 0;
			String tableCol = "";
			
			try 
			{
				db = new DataBaseHelper(getBaseContext());		
				db.openDataBase();

				Cursor c = db.getAlldata();
				int numRandMax = c.getCount();
				
				myRand = new Random();
				
			    // Draws ids from 1 to the row count, so it relies on the ids running from 1
			    // without gaps; the loop can end only while some id in that range is unused, which
			    // needs numQuizzes not above the row count.
			    do {
			    	q_id = myRand.nextInt(numRandMax) + 1;
			    } while (used_ids.contains(q_id));
			    
			    used_ids.add(q_id);
				
			    // closing cursor
				c.close();
				
				c = db.getSelectedData(q_id);
				tableCol = "";
				
				// if quiz type is mixed, randomly pick which column to use for question and answer
				int randQuiz = myRand.nextInt(2); // for values 0 and 1
				
				// Type 1 picks the column per question, so a mixed round varies randomly between
				// the two forms; tableCol decides both the answer column and, further down, the
				// question wording.
				if (quizType == 1)
				{
					if (randQuiz == 0)
					{
						tableCol = "id";
					}
					else
					{
						tableCol = "pres_term";
					}
				}
				else if (quizType == 2)
				{
					tableCol = "id";
				}
				else if (quizType == 3)
				{
					tableCol = "pres_term";
				}
				
				if (c.moveToFirst()) 
				{	
				    // Text columns are read as blobs, turned into strings with the platform
				    // charset, then trimmed.
				    byte[] blobs = c.getBlob(c.getColumnIndex("pres_name"));
				    qz_question = new String(blobs).trim();
					
					// tableCol only ever holds one of the two literals set above, so this
					// reference check tells them apart.
					if (tableCol == "id")
					{
						// A position answer is the row id as an ordinal, so id 3 gives "3rd".
						qz_ans = makePosition(c.getInt(c.getColumnIndex(tableCol)));
					}
					else
					{
						byte[] blobs1 = c.getBlob(c.getColumnIndex(tableCol));
					    qz_ans = new String(blobs1).trim();
					}
				
				    blobs = c.getBlob(c.getColumnIndex("pres_picture"));
				    qz_picture = new String(blobs).trim();				    
				}
				 
				// closing cursor
				c.close();
				
				// getting wrong answers from random rows
				// getting a random id from the range and making sure it's not the correct id
				int wrongid1;
			    // The wrong rows must differ from the right one and from each other, so these
			    // loops need at least three rows; a wrong row may still be a question already
			    // asked.
			    do {
			    	wrongid1 = myRand.nextInt(numRandMax) + 1;
			    } while (wrongid1 == q_id);
			    
			    int wrongid2;
			    do {
			    	wrongid2 = myRand.nextInt(numRandMax) + 1;
			    } while (wrongid2 == q_id || wrongid2 == wrongid1);
				
				Cursor c1 = db.getSelectedData(wrongid1);
				
				if (c1.moveToFirst()) 
				{
					if (tableCol == "id")
					{
						qz_wrong1 = makePosition(c1.getInt(c1.getColumnIndex(tableCol)));
					}
					else
					{
						byte[] blobs = c1.getBlob(c1.getColumnIndex(tableCol));
						qz_wrong1 = new String(blobs).trim();
					}
				}
				
			    c1.close();
				 
				Cursor c2 = db.getSelectedData(wrongid2);
				 
				if (c2.moveToFirst()) 
				{
					if (tableCol == "id")
					{
						qz_wrong2 = makePosition(c2.getInt(c2.getColumnIndex(tableCol)));
					}
					else
					{
						byte[] blobs = c2.getBlob(c2.getColumnIndex(tableCol));
						qz_wrong2 = new String(blobs).trim();
					}
				}
			    c2.close();
					
				// closing connection
				db.close();	
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				// Any database failure is reported to the player as a toast with the exception
				// text.
				Toast.makeText(getBaseContext(),
						"Database issue! " + e.toString(),
						Toast.LENGTH_LONG).show();
			}
			
			String built_question = "";
			String type1 = "When was " + qz_question + " the president?";
			String type2 = qz_question + " is the ____________ president?";
			
			// "id" questions ask for the ordinal position and "pres_term" questions ask when; for
			// type 1 the wording follows the column drawn above, so question and answers match.
			if (quizType == 1)
			{
				// need to determine quiz type based on applied "tableCol"
				if (tableCol == "id")
				{
					built_question = type2;
				}
				else
				{
					built_question = type1;
				}
			}
			else if (quizType == 2)
			{
				built_question = type2;
			}
			else if (quizType == 3)
			{
				built_question = type1;
			}
			
			qz_question = built_question;
			
			quiz_question_TxtVw.setText(qz_question);
			
			// randomize answer position
			int randForAnswer = myRand.nextInt(3) + 1;
			
			// For example, 2 puts qz_ans on answer2Btn, qz_wrong1 on answer1Btn and qz_wrong2 on
			// answer3Btn.
			switch (randForAnswer) {
			case 1:
				answer1Btn.setText(qz_ans);
				answer2Btn.setText(qz_wrong1);
				answer3Btn.setText(qz_wrong2);
				break;
			case 2:
				answer2Btn.setText(qz_ans);
				answer1Btn.setText(qz_wrong1);
				answer3Btn.setText(qz_wrong2);
				break;
			case 3:
				answer3Btn.setText(qz_ans);
				answer2Btn.setText(qz_wrong1);
				answer1Btn.setText(qz_wrong2);
				break;
			default:
				break;
			}
			
			ImageOptimizer img_opti_1 = new ImageOptimizer("pics/" + qz_picture + ".jpg",GameOn.this);
			img_opti_1.setMaxSize(500);

			mainPIC.setImageBitmap(img_opti_1.getFile());
			
			// Raised only after a question is on screen, so it is the number of the question now
			// showing.
			numShowing++;
		}
		else 
		{
			allDone = true;
			show_Score();
		}
	}
	
	final View.OnClickListener mGlobal_OnClickListener = new View.OnClickListener() 
    {
        public void onClick(View v)
        {	       
            Button d_clickedBtn = (Button)v;
            
            if (!allDone)
            {
	            // Matching is by button text, ignoring case, so a wrong answer whose text equals
	            // the right one also scores as correct.
	            if (d_clickedBtn.getText().toString().equalsIgnoreCase(qz_ans))
	            {
	            	playGameMusic(SoundType.PLAY_SUCCESS);
	            	latest_correct++;
	            }
	            else
	            {
	            	playGameMusic(SoundType.PLAY_FAIL);
	            	latest_fail++;
	            	wrongStuff();
	            }
	            
	            numDone++;
	            // Loads the next question or ends the round; the counter is set afterwards so it
	            // reflects the updated numShowing.
	            getQuizData();
	            qzCntTxtVw.setText(numShowing + " of " + numQuizzes);
            }
            else
            {
            	// Once the round is over, any answer button just brings the score dialog back.
            	show_Score();
            }  
        }
    };
    
    Dialog myDialogScore = null;
    Button closeBtn_dialog = null;
    void show_Score()
    {
	    myDialogScore = new Dialog(this);
	    myDialogScore.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialogScore.setContentView(R.layout.score_popup);
		ImageView face = (ImageView)myDialogScore.findViewById(R.id.scoreImg);
		TextView hdrTVw = (TextView) myDialogScore.findViewById(R.id.scoreHdr);
		TextView hdrTVwScore = (TextView) myDialogScore.findViewById(R.id.scoreHold);
		
		hdrTVw.setText(player_name + "'s Score");
		BenHandy.setFont(hdrTVw, GameOn.this, true);
		BenHandy.setFont(hdrTVwScore, GameOn.this, true);
		
	    // For 5 questions, where 5 / 2 is 2: 5 right gives king, 3 or 4 happy, 0 or 1 dumbfounded,
	    // and exactly 2 matches no branch, so no face is set and no sound plays.
	    if (latest_correct == numQuizzes)
	    {
	    	face.setImageResource(R.drawable.king);
	    	playGameMusic(SoundType.PLAY_HIGHESTSCORE);
	    }
	    else if (latest_correct > (numQuizzes / 2))
	    {
	    	face.setImageResource(R.drawable.happy);
	    	playGameMusic(SoundType.PLAY_AVERAGESCORE);
	    }
	    else if (latest_correct < (numQuizzes / 2))
	    {
	    	face.setImageResource(R.drawable.dumbfounded);
	    	playGameMusic(SoundType.PLAY_LOWSCORE);
	    }
	    
	    hdrTVwScore.setText(latest_correct + " correct out of " + numQuizzes);
	    
	    // insert score into scores database
	    HashMap<String, String> queryValues = new HashMap<String, String>();
		
		// The UK locale keeps the month abbreviation in English whatever the device language.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy",Locale.UK);
		String strDate = sdf.format(new Date());
		
		// Only the first display stores the score; later ones, such as after a rotation or a tap
		// once the round is over, skip the insert.
		if (score_showing == false)
		{
			queryValues.put("player_name", player_name);
			queryValues.put("score",latest_correct + " / " + numQuizzes);
			queryValues.put("date_played", strDate);
	
			db = new DataBaseHelper(getBaseContext());
	    	db.openDataBase();  
			
			db.insertScore(queryValues);
		
			db.close();
		}
	
	    closeBtn_dialog = (Button)myDialogScore.findViewById(R.id.backBtn1);
	    
	    closeBtn_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving the dialog opens the scores list, restores the normal background sound
				// and ends this quiz.
				Intent scoreBtnIntent = new Intent(getBaseContext(), ShowScores.class);
				GameOn.this.startActivity(scoreBtnIntent);
				myDialogScore.dismiss();
				
				Intent intentSend = new Intent(getBaseContext(), BackgroundSoundHQ.class);
	 			intentSend.putExtra("act", "play_sound_ben_presidents");
	 			intentSend.putExtra("sound_type", SoundType.PLAY_BACK_NORMAL);
				getBaseContext().startService(intentSend);
				
				GameOn.this.finish();
			}
	    });
	    
	    // A transparent window background shows only the popup layout's own shape.
	    myDialogScore.getWindow().setBackgroundDrawable(
	            new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    
	    // Set before show(), so every later call skips the database write.
	    score_showing = true;
		myDialogScore.show();
    }
    
	void playGameMusic(int d_SoundType)
    {
    	// Game effects use the "play_sound_game" action, while background music changes use
    	// "play_sound_ben_presidents".
    	Intent intentSend = new Intent(getBaseContext(), BackgroundSoundHQ.class);
 			intentSend.putExtra("act", "play_sound_game");
			intentSend.putExtra("sound_type", d_SoundType);
    	getBaseContext().startService(intentSend);
    }
	
	@Override
	public void onBackPressed()
	{
		Log.e(TAG, "Back key was pressed...");
		
		// Restores the normal background sound before the default back handling closes the
		// activity.
		Intent intentSend = new Intent(getBaseContext(), BackgroundSoundHQ.class);
		intentSend.putExtra("act", "play_sound_ben_presidents");
		intentSend.putExtra("sound_type", SoundType.PLAY_BACK_NORMAL);
		getBaseContext().startService(intentSend);

		super.onBackPressed();
	}
	
	/**
	 * Dismissing the dialog here keeps its window from outliving the activity.
	 */
	@Override
	protected void onDestroy()
	{
		// A recreated screen shows the score dialog anew from the saved state.
		if (myDialogScore != null)
			myDialogScore.dismiss();
		super.onDestroy();
	}
	
	
	@Override
	public boolean isFinishing()
	{
		Log.e(TAG, "I am finishing...");
		
		// Every call sends the normal background sound request before returning the framework's
		// answer.
		Intent intentSend = new Intent(getBaseContext(), BackgroundSoundHQ.class);
		intentSend.putExtra("act", "play_sound_ben_presidents");
		intentSend.putExtra("sound_type", SoundType.PLAY_BACK_NORMAL);
		getBaseContext().startService(intentSend);
		
		return super.isFinishing();
	}
}
