/*
 * Shows the app's animated start menu, sets up its database, and controls background music through
 * the BackgroundSoundHQ service. onCreate first makes sure the database exists, then runs a chain
 * of view animations: the logo slides in, then the learn and play buttons, then the score and exit
 * buttons. If the "menuaudio" preference is false, it then offers to turn music on. Music is
 * started and stopped by sending intents with an "act" extra to the service. The app_is_not_under
 * flag decides whether onResume and onStop send those intents, and the shared "menuaudio"
 * preference records the user's music choice.
 */
package com.midenex.indianpresidents_free;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MenuActivity extends Activity {

	static final String TAG = "MenuActivity";
	/**
	 * Name of the private shared-preferences file that holds the "menuaudio" flag; it is static
	 * and public, so it can be read as MenuActivity.MY_PREFS.
	 */
	public static String MY_PREFS = "mySharedPrefs";

	Button learnBtn, playBtn, scoreBtn, exitBtn, menuBtn;
	ImageView mainlogo;
	TableRow lockedBtn = null;
	/**
	 * While true, onResume sends the play request and onStop sends the stop request. Each
	 * navigation to another screen of the app sets it false; only the exit button's click sound
	 * sets it back to true.
	 */
	boolean app_is_not_under = true;
	SharedPreferences prefs = null;
	EditText codeTxt = null;
	Dialog myDialog = null;
	Button aboutBtn_dialog = null, mainmenuBtn_dialog = null,
			anthemBtn_dialog = null;
	ToggleButton toggleSound = null;

	/**
	 * Holds the click-sound player most recently created by a button handler; onDestroy releases
	 * it.
	 */
	private MediaPlayer mp;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// use layout of this class
		setContentView(R.layout.mainmenuholder);

		// shared preferences
		prefs = getSharedPreferences(MY_PREFS, MODE_PRIVATE);

		// The database is created before any view is used. An IOException is rethrown as an
		// unchecked Error, so onCreate goes no further.
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		// define buttons and image logo (big)
		mainlogo = (ImageView) findViewById(R.id.splashImg);
		learnBtn = (Button) findViewById(R.id.learnBtn);
		playBtn = (Button) findViewById(R.id.playBtn);
		scoreBtn = (Button) findViewById(R.id.scoreBtn);
		exitBtn = (Button) findViewById(R.id.exitBtn);
		menuBtn = (Button) findViewById(R.id.menuBtn);

		// ObjectAnimator needs API 11 or later, so older devices get only the view animation
		// started below; on newer ones both run on the logo at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ObjectAnimator logo_animation = (ObjectAnimator) AnimatorInflater
					.loadAnimator(this, R.anim.aeon_logo_anim);
			logo_animation.setTarget(mainlogo);
			logo_animation.setDuration(1000);
			logo_animation.start();
		}

		// The listener is set after startAnimation but before the animation ends, so
		// onAnimationEnd still fires and starts the next step of the chain.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up);
		mainlogo.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				Animation animation = AnimationUtils.loadAnimation(
						getBaseContext(), R.anim.fade_in_push_up);
				// One Animation instance drives both buttons, so they move together and a single
				// listener handles the end of both.
				learnBtn.startAnimation(animation);
				playBtn.startAnimation(animation);
				animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationEnd(Animation arg0) {
						// The buttons are made visible only once their fade-in has ended, so they
						// stay in their final state after the animation.
						learnBtn.setVisibility(View.VISIBLE);
						playBtn.setVisibility(View.VISIBLE);
						Animation animation = AnimationUtils.loadAnimation(
								getBaseContext(), R.anim.fade_in_push_up);
						scoreBtn.startAnimation(animation);
						exitBtn.startAnimation(animation);
						animation
								.setAnimationListener(new AnimationListener() {
									@Override
									public void onAnimationEnd(Animation arg0) {
										scoreBtn.setVisibility(View.VISIBLE);
										exitBtn.setVisibility(View.VISIBLE);
										
										
										// The default is false, so a fresh install is asked. "Yes"
										// stores true and the question is not repeated; "No"
										// stores nothing, so the question comes back the next time
										// this chain completes.
										Boolean playMenuMusic = prefs.getBoolean("menuaudio", false);
										if (!playMenuMusic) {
											BenHandy
													.showComfirmDlg(
															MenuActivity.this,
															"Play music?",
															"Should I play the game music?",
															"Yes",
															"No",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface arg0,
																		int arg1) {
																	// commit writes the preference synchronously before
																	// the service is told to play.
																	Editor mEditor = prefs
																			.edit();
																	mEditor.putBoolean(
																			"menuaudio",
																			true);
																	mEditor.commit();

																	// Same play request that onResume and the sound
																	// toggle send: act "play_sound_ben_presidents" with
																	// sound_type PLAY_BACK_NORMAL.
																	Intent intentSend = new Intent(
																			getBaseContext(),
																			BackgroundSoundHQ.class);
																	intentSend
																			.putExtra(
																					"act",
																					"play_sound_ben_presidents");
																	intentSend
																			.putExtra(
																					"sound_type",
																					SoundType.PLAY_BACK_NORMAL);
																	getBaseContext()
																			.startService(
																					intentSend);
																}
															}, null);
										}
										
										
										
										
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationStart(
											Animation animation) {
									}
								});
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		// Listeners are attached right away, so buttons can already respond while their entrance
		// animations are still running.
		initButtons(); // init imageviews

		Log.d(TAG, "onCreate");
	}

	/***
	 * Init imageviews and set init vars
	 */
	void initButtons() {

		learnBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// play sound effect
				mp = MediaPlayer.create(MenuActivity.this, R.raw.btn);
				// Navigation waits for the click sound to finish; the player is released in its
				// own completion callback before the next activity starts.
				mp.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						Intent learnBtnIntent = new Intent(getBaseContext(),
								ShowList.class);
						startActivity(learnBtnIntent);
						// Marks the move as staying inside the app, so this activity's onStop does
						// not send the stop request.
						app_is_not_under = false;
					}
				});
				mp.start();

			}
		});

		playBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// play sound effect
				mp = MediaPlayer.create(MenuActivity.this, R.raw.btn);
				mp.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						Intent playBtnIntent = new Intent(getBaseContext(),
								GameSettings.class);
						startActivity(playBtnIntent);
						app_is_not_under = false;
					}
				});
				mp.start();
			}
		});

		scoreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// play sound effect
				mp = MediaPlayer.create(MenuActivity.this, R.raw.btn);
				mp.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						Intent scoreBtnIntent = new Intent(getBaseContext(),
								ShowScores.class);
						startActivity(scoreBtnIntent);
						app_is_not_under = false;
					}
				});
				mp.start();
			}
		});

		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// play sound effect
				mp = MediaPlayer.create(MenuActivity.this, R.raw.btn);
				mp.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						// Set back to true before the exit prompt, so that leaving from here stops
						// the music in onStop.
						app_is_not_under = true;
						exitAsk();
					}
				});
				mp.start();
			}
		});

		menuBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other buttons, the menu button plays no click sound and opens the
				// settings dialog at once.
				show_menu();
			}
		});

		Log.d(TAG, "ImageViews inited");

	}

	@Override
	protected void onResume() {
		super.onResume();

		// start service for background music
		if (app_is_not_under) {
			// Sent whenever app_is_not_under is true, whatever the "menuaudio" preference holds.
			Intent intentSend = new Intent(getBaseContext(),
					BackgroundSoundHQ.class);
			intentSend.putExtra("act", "play_sound_ben_presidents");
			intentSend.putExtra("sound_type", SoundType.PLAY_BACK_NORMAL);
			getBaseContext().startService(intentSend);
		}
		Log.d(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();

		// stop service of background music
		if (app_is_not_under) {
			Intent intentSend = new Intent(getBaseContext(),
					BackgroundSoundHQ.class);
			// Stopping is sent as a command through startService with the stop act; only onDestroy
			// calls stopService.
			intentSend.putExtra("act", "stop_sound_ben_presidents");
			getBaseContext().startService(intentSend);
		}
		Log.d(TAG, "onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart");
	}

	@Override
	protected void onDestroy() {
		// Releases the click player still held in mp; the others released themselves on completion.
		if (mp != null)
			mp.release();

		// stop service of background music
		Intent intentSend = new Intent(getBaseContext(),
				BackgroundSoundHQ.class);
		// Runs on every destroy, whatever the value of app_is_not_under.
		stopService(intentSend);

		super.onDestroy();

		Log.d(TAG, "onDestroy");
	}

	void exitAsk() {
		new AlertDialog.Builder(this).setTitle("Exit now?")
				.setMessage("Sure you want to exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// Only "Yes" finishes the activity; "No" has no listener and just closes
						// the dialog.
						finish();
					}
				}).setNegativeButton("No", null).show();
	}

	@Override
	public void onBackPressed() {
		// The back key goes through the same confirmation as the exit button.
		exitAsk();
	}

	/**
	 * Helper for the database copy.
	 * 
	 * @param fileIn
	 * @param fileOut
	 * @throws IOException
	 */

	public void CopyDB(InputStream fileIn, OutputStream fileOut)
			throws IOException {
		// Copies in chunks of up to 1024 bytes until read returns zero or less. For example, a
		// 2500-byte stream may arrive as reads of 1024, 1024 and 452 bytes, then -1.
		byte[] buffer = new byte[1024];
		int length;
		while ((length = fileIn.read(buffer)) > 0) {
			fileOut.write(buffer, 0, length);
		}

		// Both streams are closed, and the toast shown, only when copying finishes without an
		// exception.
		fileIn.close();
		fileOut.close();

		Toast t = Toast.makeText(getBaseContext(),
				"Database optimization complete.", Toast.LENGTH_LONG);
		t.show();
	}

	// show settings menu with all things: android style
	// load sharep prefs and toggle button
	void show_menu() {
		// custom dialog
		myDialog = new Dialog(this);
		// A new dialog is built on each call. The title feature must be requested before
		// setContentView, or Android rejects the call.
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.popmenu);

		// main menu button, removed from the dialog layout
		mainmenuBtn_dialog = (Button) myDialog
				.findViewById(R.id.mainmenu_button);
		// The listener is wired first, and then the button is removed from its parent, so the user
		// never sees it.
		mainmenuBtn_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent menuBtnIntent = new Intent(getBaseContext(),
						MenuActivity.class);
				startActivity(menuBtnIntent);
				myDialog.dismiss();
			}
		});
		((ViewGroup) mainmenuBtn_dialog.getParent())
				.removeView(mainmenuBtn_dialog);

		// ANTHEM BUTTON
		anthemBtn_dialog = (Button) myDialog.findViewById(R.id.anthem_Button);
		anthemBtn_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent anthemBtnIntent = new Intent(getBaseContext(),
						AnthemShow.class);
				startActivity(anthemBtnIntent);
				// Opening the anthem screen counts as staying in the app, so the music is not
				// stopped in onStop.
				app_is_not_under = false;
				myDialog.dismiss();
			}
		});

		// ABOUT BUTTON
		aboutBtn_dialog = (Button) myDialog.findViewById(R.id.aboutapp_button);
		aboutBtn_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent credBtnIntent = new Intent(getBaseContext(),
						CreditsActivity.class);
				startActivity(credBtnIntent);
				app_is_not_under = false;
				myDialog.dismiss();
			}
		});

		// TOGGLE SOUND BUTTON
		toggleSound = (ToggleButton) myDialog.findViewById(R.id.toggleSoundBtn);
		// The stored state is applied before the listener is attached, so showing the dialog does
		// not itself start or stop music or rewrite the preference.
		Boolean playMenuMusic = prefs.getBoolean("menuaudio", false);
		toggleSound.setChecked(playMenuMusic);
		toggleSound
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						// arg1 is the new checked state. Checking it sends the play request and
						// stores true; unchecking it sends the stop request and stores false.
						if (arg1) {

							// start service for background music
							Intent intentSend = new Intent(getBaseContext(),
									BackgroundSoundHQ.class);
							intentSend.putExtra("act",
									"play_sound_ben_presidents");
							intentSend.putExtra("sound_type", SoundType.PLAY_BACK_NORMAL);
							getBaseContext().startService(intentSend);
							Log.d(TAG, "START MENU MUSIC CLICKED");
							// Save SP.
							Editor mEditor = prefs.edit();
							mEditor.putBoolean("menuaudio", true);
							mEditor.commit();

						} else {
							// stop service for background music
							Intent intentSend = new Intent(getBaseContext(),
									BackgroundSoundHQ.class);
							intentSend.putExtra("act",
									"stop_sound_ben_presidents");
							getBaseContext().startService(intentSend);
							Log.d(TAG, "MENU STOP MUSIC CLICKED");
							// Save SP.
							Editor mEditor = prefs.edit();
							mEditor.putBoolean("menuaudio", false);
							mEditor.commit();
						}

					}
				});

		// Show the dialog
		myDialog.show();
	}

} // end of main activity
