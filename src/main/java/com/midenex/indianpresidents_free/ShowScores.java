/*
 * Shows saved high scores and lets the user wipe them. onCreate wires the back and clear handlers,
 * then reads every row from getAllScoredata into parallel arrays. Each row becomes a HashMap keyed
 * "player_name", "score", "date_played" and "id", and the list goes to listviewAdapterVar, whose
 * getView reads those same keys. Clearing goes through a dialog whose listener deletes the scores
 * and closes the screen.
 */
package com.midenex.indianpresidents_free;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowScores extends Activity
{
 final static String TAG = "ShowScores";
 public static String MY_PREFS = "mySharedPrefs";
 SharedPreferences prefs = null;
 
 DataBaseHelper db;

 // Views; 
 ListView scoreLstVw;
 /**
  * A TextView used as the clickable clear control rather than a Button.
  */
 TextView clearTxtBtn;
   
 // Data arrays
 String[] player_score;
 String[] play_name;
 String[] date_playd;
 Integer[] id;
  
 ArrayList<HashMap<String, String>> list;
 listviewAdapterVar adapter;
	
 @Override
 public void onCreate(Bundle savedInstanceState) 
 {
 	super.onCreate(savedInstanceState);
 	
    setContentView(R.layout.show_scores);  
	
	// Set Handler for Back Button
	Button BackBtnView = (Button) findViewById(R.id.backBtn2);
	BackBtnView.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			finish();
		}
	});
		
	// Set Handler for a clearing Scores
	clearTxtBtn = (TextView) findViewById(R.id.clearScoresTxtVw);
	clearTxtBtn.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Ask for confirmation
			BenHandy.showComfirmDlg(ShowScores.this, "Are you sure?", "Clearing the scores cannot be undone, continue?", "Yes", "No", new DialogInterface.OnClickListener() 
					{
						// Remove Scores
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// A fresh helper is opened inside the dialog callback because the one
							// from onCreate is closed once loading finishes; the db field is
							// overwritten.
							db = new DataBaseHelper(ShowScores.this);
							db.openDataBase();
							
							db.deleteScores();

							db.close();
							// Finishing instead of refreshing means the next visit reloads from
							// the emptied table.
							finish();
						}
					}, 
					null);
		}
	});
	
    db = new DataBaseHelper(ShowScores.this);
	db.openDataBase();
	
	// Load saved high scores
	Cursor c = db.getAllScoredata();
		
	// The arrays are sized from the cursor count before the loop, so an empty table leaves them
	// empty and the adapter shows its placeholder row.
	play_name = new String[c.getCount()]; 
	player_score = new String[c.getCount()];
	date_playd = new String[c.getCount()]; 
    id = new Integer[c.getCount()];

	Log.i(TAG, "Got Scores. Number of recoords found: " + c.getCount());
		
	int cnt = 0;
	if(c.moveToFirst()) 
    {
		do 
        {
			id[cnt] = c.getInt(c.getColumnIndex("id"));
			
			byte[] blobs = c.getBlob(c.getColumnIndex("date_played"));
			date_playd[cnt] = new String(blobs).trim();
						
			blobs = c.getBlob(c.getColumnIndex("player_name"));
			play_name[cnt] = new String(blobs).trim();
			
			blobs = c.getBlob(c.getColumnIndex("score"));
			player_score[cnt] = new String(blobs).trim();			

			cnt++;
        } while(c.moveToNext());
    }
		
	list = new ArrayList<HashMap<String, String>>();
	
	for (int i = 0; i < c.getCount(); i++)
	{	
		HashMap<String, String> temp = new HashMap<String, String>();
        
     	temp.put("player_name", play_name[i]);
	    temp.put("score", player_score[i]);
	    temp.put("date_played", date_playd[i]);
	    // The id is stored as text because the map holds only strings; the adapter parses it back
	    // with Integer.parseInt.
	    temp.put("id", "" + id[i]);
	    
	    Log.i(TAG, "See item: " + temp.toString());
	            	
	    list.add(temp);    
	}
	
	c.close();
	db.close();
		
	scoreLstVw = (ListView) findViewById(R.id.listViewScores);
	adapter = new listviewAdapterVar(this, list);
	scoreLstVw.setAdapter(adapter);
 }
 
 @Override
 protected void onResume() 
 {
   // Nothing is reloaded on resume; the list reflects the data read in onCreate.
   super.onResume();
 }
}
