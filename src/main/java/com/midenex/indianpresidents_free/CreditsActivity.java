package com.midenex.indianpresidents_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Credits screen: the back button finishes and returns to the previous screen, and Contact us
 * opens ContactUsViaNetMail.
 */
public class CreditsActivity extends Activity
{
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditlayout);
		
		Button myBtn = (Button)findViewById(R.id.buttonBack);
		myBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v)
			{
					finish();				
			}
		});
		
		
		
	}

	// The layout's Contact us button
	public void contactUs(View v)
	{
		startActivity(new Intent(this, ContactUsViaNetMail.class));
	}
}
