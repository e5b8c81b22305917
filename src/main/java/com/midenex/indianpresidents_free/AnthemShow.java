/*
 * Shows the anthem screen and switches the background audio to the anthem while it is open.
 * onCreate wires two buttons that both just finish the activity and fills the header and body from
 * string resources, with fonts from BenHandy. It then sends BackgroundSoundHQ a stop command
 * followed by a play command for the anthem type. onStop sends a play command for the normal type,
 * so leaving the screen hands playback back to the menu track. The service plays either track only
 * when the stored menuaudio flag is true.
 */
package com.midenex.indianpresidents_free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AnthemShow extends Activity
{

	static final String TAG = "AnthemShow";
	public static String MY_PREFS = "mySharedPrefs";
	private TextView txtHdr;
	private TextView txt_anthem;
	SharedPreferences prefs = null;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anthem_view);

		// Restore preferences
		prefs = getSharedPreferences(MY_PREFS, MODE_PRIVATE);

		// Set up the main menu Button
		Button BackBtnView = (Button) findViewById(R.id.backBtn);
		BackBtnView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		
		// Set up the back Button
		Button BackBtnView1 = (Button) findViewById(R.id.buttonBack);
		BackBtnView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		

		txtHdr = (TextView) findViewById(R.id.anthem_HeadTxtVw);
		txtHdr.setText(getString(R.string.anthemHead));
		BenHandy.setFont(txtHdr, this, true);

		txt_anthem = (TextView) findViewById(R.id.anthem_Songs);
		txt_anthem.setText(getString(R.string.anthemBody));
		BenHandy.setFont(txt_anthem, this);
		
		// Stop menu background music if any is playing
		Intent intentSend = new Intent(getBaseContext(), BackgroundSoundHQ.class);
		// The stop is not gated by menuaudio, so the menu track halts even when the anthem play
		// below is skipped because music is turned off.
		intentSend.putExtra("act", "stop_sound_ben_presidents");
		getBaseContext().startService(intentSend);
		
		
		// Play the anthem
		Intent intentSend1 = new Intent(this, BackgroundSoundHQ.class);
		intentSend1.putExtra("act", "play_sound_ben_presidents");
		intentSend1.putExtra("sound_type", SoundType.PLAY_BACK_ANTHEM);
		startService(intentSend1);

	}
	
	protected void onStop()
	{
		// switch back to the menu music
		Intent intentSend = new Intent(getBaseContext(), BackgroundSoundHQ.class);
		intentSend.putExtra("act", "play_sound_ben_presidents");
		// The service's same-type check does not block this, because the anthem type is the one
		// recorded as playing, so play_music switches tracks.
		intentSend.putExtra("sound_type", SoundType.PLAY_BACK_NORMAL);
		getBaseContext().startService(intentSend);
		
		super.onStop();
	}


}
