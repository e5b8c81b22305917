package com.midenex.indianpresidents_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The draft message survives leaving the screen: it is saved in onPause, restored in onResume and
 * cleared after sending.
 */
public class ContactUsViaNetMail extends Activity
{
	
	static final String TAG = "Contact Us";
	EditText mailMessage;
	SharedPreferences prefs;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactsulayout);
		
		
		mailMessage = (EditText) findViewById(R.id.editMsg);
		
		// Set up the send Button
		Button sendBtnView = (Button) findViewById(R.id.sendBtn);
		sendBtnView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				// This second setType replaces the first, so the intent goes out as
				// message/rfc822.
				i.setType("message/rfc822"); 
				i.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, "Message from VPT.TAB ID:" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
				i.putExtra(Intent.EXTRA_TEXT , mailMessage.getText());
				try
				{
				     // The draft is cleared as soon as the chooser opens, whether or not a mail is
				     // actually sent. If no activity is found the text is kept.
				     startActivity(Intent.createChooser(i, "Send email..."));
				     
				     // clear the saved message
						prefs = getSharedPreferences(ShowList.MY_PREFS, MODE_PRIVATE);
						SharedPreferences.Editor mEditor = prefs.edit();
						
						mEditor.putString("savedContactMsg", "");
						mEditor.commit();
						//clear the text area too
						mailMessage.setText(null);						
				     
				} 
				catch (ActivityNotFoundException ex)
				{
				     Toast.makeText(getBaseContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		// Set up the close Button
		Button CloseBtnView = (Button) findViewById(R.id.closeBtn);
		CloseBtnView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
	}
	
	

	/**
	 * These methods are invoked at the start of your activity's lifecycle, after onCreate().
	 */
	
	protected void onStart()
	{
		
		super.onStart();
		Log.d(TAG, "onStart");
	}
	
	protected void onResume()
	{
		super.onResume();
		
	    // onResume runs after onCreate and on every return, so the saved draft replaces whatever
	    // the field holds; it is "" when none was saved.
	    prefs = getSharedPreferences(ShowList.MY_PREFS, MODE_PRIVATE);
	    String msgSaved = prefs.getString("savedContactMsg", "");
	     
	    mailMessage.setText(msgSaved);
		Log.d(TAG, "onResume");
	}
	

	
	/**
	 * These methods are called when your activity is finishing (when the user presses the BACK button) or when it is destroyed by the system 
	 * (either because of a configuration change, such as device rotation, or because the system is recovering memory)
	 */
	
	protected void onPause()
	{
		super.onPause();
		
		// Runs on every exit, including the close button, so the text is always saved; after a
		// send the field is empty and "" is stored.
		prefs = getSharedPreferences(ShowList.MY_PREFS, MODE_PRIVATE);
		SharedPreferences.Editor mEditor = prefs.edit();
		
		mEditor.putString("savedContactMsg", mailMessage.getText().toString());
		mEditor.commit();
		
		Log.d(TAG, "onPause");
	}
	
	protected void onStop()
	{
		super.onStop();
		Log.d(TAG, "onStop");
	}
	
	/**
	 * Additional state-transition callbacks
	 */
	
	protected void onRestart()
	{
		super.onRestart();
		Log.d(TAG, "onRestart");
	}

	protected void onDestroy()
	{
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

}
