/*
 * Splash screen that plays a fade-in-out animation on a logo and acts when it ends. At that point
 * it hides the logo and reads a "firstuse" flag from the shared preferences. On the first run it
 * clears the flag and shows a dialog offering the full version in the store. On every run it then
 * opens MenuActivity and finishes itself, so Back does not return to the splash.
 */
package com.midenex.indianpresidents_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class LauncherBenditas extends Activity {
	public static String MY_PREFS = "mySharedPrefs";
	SharedPreferences prefs = null;
	ImageView benditaspowered;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        benditaspowered = (ImageView) findViewById(R.id.benditasLogo);

		
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_out);
		benditaspowered.startAnimation(animation); 
		
		animation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation anim) {
				// All of the work waits until the animation ends, so the logo always plays in full
				// before the menu opens.
				benditaspowered.setVisibility(View.INVISIBLE); // Animation over hide ImageView
				
				// check sys prefs for first run
				prefs = getSharedPreferences(MY_PREFS,  MODE_PRIVATE);
				// The flag is missing until the first run writes it, so the default of true marks
				// that first run.
				boolean firstuse = prefs.getBoolean("firstuse",true); // see if it's the first time in the app (prefs exists?) - default to true if prefs not yet created
				if (firstuse) {
					SharedPreferences.Editor mEditor = prefs.edit();
					mEditor.putBoolean("firstuse", false);
					// The flag is committed before the dialog is shown, so the offer appears only
					// once even if the app closes during it.
					mEditor.commit();
					
					BenHandy.showComfirmDlg(LauncherBenditas.this,
							"You'll love the full version",
							"Thanks for downloading this bundle of fun and education.\n\nGet the full version which is TOTALLY ad free.\n\nHave fun",
							"Get Full Version", "Not now",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try
									{			
										// The store app's scheme is tried first, and the catch
										// falls back to a web address when no installed app can
										// open it.
										startActivity(new Intent( Intent.ACTION_VIEW,
												Uri.parse("market://details?id=com.example.indianpresidents")));			
									}
									catch( ActivityNotFoundException anfe )
									{
										startActivity(new Intent( Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id=com.example.indianpresidents")));
									}
								}
							}, null);
					
					// MenuActivity is started right after the dialog is shown, without waiting for
					// the player to answer it.
					Intent intent = new Intent(getBaseContext(), MenuActivity.class);
        			startActivity(intent);
        			finish();
				} else {
					
					Intent intent = new Intent(getBaseContext(), MenuActivity.class);
	    			startActivity(intent);
	    			finish();
				}
			}
			
			@Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
			
		});
    }
}
