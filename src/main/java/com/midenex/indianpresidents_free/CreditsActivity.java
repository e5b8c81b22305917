package com.midenex.indianpresidents_free;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Credits screen whose only logic is the back button, which finishes and returns to the previous
 * screen.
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
}
