/*
 * Lists every record from the presidents table and opens a detail screen for the tapped one.
 * onCreate reads the cursor from DataBaseHelper.getAlldata into parallel arrays, then turns each
 * index into a HashMap row (keys "img", "name", "term", "pos") for ItemListBaseAdapter. Rows are
 * added in cursor order, so a list position is also an index into pres_id, and the click handler
 * relies on that to find the id it passes to ViewDetailed. Database and adapter failures are
 * reported with a Toast instead of ending onCreate.
 */
package com.midenex.indianpresidents_free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowList extends Activity 
{
 final static String TAG = "ShowList";
 public static String MY_PREFS = "mySharedPrefs";
 SharedPreferences prefs = null;
    
 ProgressDialog waitDialog = null; 
 /**
  * Parallel arrays sized to the cursor's row count, where index i in each describes the same
  * record; pres_note is not filled by this class.
  */
 Integer pres_id[] = null;
 String pres_name[] = null;
 String pres_term[] = null;
 String pres_pic[] = null;
 String pres_note[] = null;
 /**
  * Set to the cursor's row count once loading succeeds; it stays 0 if the database step throws.
  */
 int numPres = 0;
 
 ListView pres_ListVw = null; 
 ItemListBaseAdapter adapter = null;
 ArrayList<HashMap<String, String>> rowItems = null;
 String selItem = "";
 
	 @Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
	    prefs = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
	     
	    setContentView(R.layout.pres_list);
		
		try
		{
			DataBaseHelper db = new DataBaseHelper(ShowList.this);
			
		    db.openDataBase();  
		     
		    Cursor c = db.getAlldata()  ;
		    
		    // The arrays are sized before iterating, so cnt never runs past their length; an empty
		    // cursor yields zero-length arrays and an empty row list.
		    pres_id = new Integer[c.getCount()];
			pres_pic = new String[c.getCount()];
			pres_name = new String[c.getCount()]; 
			pres_term = new String[c.getCount()]; 
			
			Log.i(TAG, "Got records. Number of recoords found: " + c.getCount());
			
			int cnt = 0;
			if(c.moveToFirst()) 
	        {
				do 
	            {
					pres_id[cnt] = c.getInt(c.getColumnIndex("id"));
					
					byte[] blobs = c.getBlob(c.getColumnIndex("pres_picture"));
					// Each column is read as raw bytes and decoded with the platform default
					// charset, and trim strips whitespace around the stored text.
					pres_pic[cnt] = new String(blobs).trim();
					
					byte[] blobs_name = c.getBlob(c.getColumnIndex("pres_name"));
					pres_name[cnt] = new String(blobs_name).trim();
					
					byte[] blobs_term = c.getBlob(c.getColumnIndex("pres_term"));
					pres_term[cnt] = new String(blobs_term).trim();

					cnt++;
	            } while(c.moveToNext());
	        }
			
			Log.i(TAG, "Number of records found: " + c.getCount());
			rowItems = new ArrayList<HashMap<String, String>>();
			
			for (int i = 0; i < c.getCount(); i++) 
			{
	            Log.i(TAG, "IMAGE PATH: assets/pics/" + pres_pic[i] + ".jpg");
	            
	            HashMap<String, String> temp = new HashMap<String, String>();			    
	            // The image path is relative to the assets folder; a picture name "p1" gives
	            // "pics/p1.jpg".
	            temp.put("img", "pics/" + pres_pic[i] + ".jpg");
	            temp.put("name", pres_name[i]);
	            temp.put("term", pres_term[i]);
	            // "pos" holds the database id as a string, not the list position.
	            temp.put("pos", "" + pres_id[i]);
	            Log.i(TAG, "Added: " + pres_name[i] + ", image: " + "pics/" + pres_pic[i] + ".jpg");
	            	
	            rowItems.add(temp);
			}
			
			numPres = c.getCount();
			Log.i(TAG, "Number of recoords found: " + c.getCount());
			
			// The cursor and database are closed only on the success path; an exception above
			// skips both calls.
			c.close();
			db.close();				
		}
		catch (Exception e)
		{
			Toast.makeText(getBaseContext(), "Database issue! Please restart app. " + e.toString(), Toast.LENGTH_LONG).show(); 
		}
    	
		// Set up the adapter for the list
		try
        {           
			pres_ListVw = (ListView) findViewById(R.id.listPres_lstVw);	
			
			// The adapter receives the rowItems list built above, so row order matches the arrays
			// used by the click handler.
			adapter = new ItemListBaseAdapter(this, rowItems);
			pres_ListVw.setAdapter(adapter);
        }
        catch (Exception e)
        { 
        	Toast.makeText(getBaseContext(), "Problem loading presidents... " + e.getMessage(), Toast.LENGTH_LONG).show();
        } 
		    
		pres_ListVw.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
	        @Override
	        public void onItemClick(AdapterView<?> parent, final View view,
	            int position, long id) 
	        {
	           // Animation
	        	AnimationSet animation = new AnimationSet(false);
	    		// Grows the tapped row to 120% around its centre over 100 ms, and one REVERSE
	    		// repeat shrinks it back, so the pulse lasts about 200 ms; the overshoot
	    		// interpolator makes it bounce past each target.
	    		ScaleAnimation sa = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	    		sa.setDuration(100);
	    		sa.setRepeatCount(1);
	    		sa.setRepeatMode(Animation.REVERSE);
	    		animation.addAnimation(sa);
	    		animation.setInterpolator(new OvershootInterpolator(1.5f));
	    		
	    		// position is copied into a final local so the anonymous listener can still read
	    		// it after onItemClick returns.
	    		final int pos = position;
	    		animation.setAnimationListener(new Animation.AnimationListener() 
	    		{
	    			@Override
	    			public void onAnimationStart(Animation arg0) {
	    			}
	    			
	    			@Override
	    			public void onAnimationRepeat(Animation arg0) {
	    			}
	    			
	    			@Override
	    			public void onAnimationEnd(Animation arg0) 
	    			{
	    	           // The detail screen starts only when the animation ends, so the pulse is
	    	           // seen before the screen changes; ViewDetailed reads the "pres_id" extra
	    	           // set here.
	    	           try
		            	{
		            		// Open corresponding screen
			            	Intent intent = new Intent(getBaseContext(), ViewDetailed.class);
				            // Send ID of selection
			            	intent.putExtra("pres_id", pres_id[pos]);

			            	startActivity(intent);
					     }
		     			catch (Exception ee)
		     			{
		     				Toast.makeText(getBaseContext(), "Oops, we have an error. You have selected " + 
		     								pres_name[pos] + " on position " + pos + "\nError:" + ee.getMessage(), Toast.LENGTH_SHORT).show(); 
		     			}
	    			}
	    		});
	    		
	    		view.startAnimation(animation);
	         } 
	    });
	    
		// Set Handler for Back Button
		Button BackBtnView = (Button) findViewById(R.id.backBtn);
		BackBtnView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
	 }

	 /**
	  * Stores the string form of the selected item in selItem.
	  */
	 public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener 
	 {
	    @Override
	    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
	    {	    	 
	    	selItem = parent.getItemAtPosition(pos).toString();
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {
	      // Do nothing.
	    }
	 } 	 

}
