/*
 * Shows one president's full record. onCreate takes the "pres_id" extra, fetches that row with
 * getSelectedData and copies its text columns into fields. It then fills the header, name, term,
 * notes and party views and loads the portrait from assets through ImageOptimizer. Tapping the
 * portrait opens a dialog with the same drawable enlarged. decodeSampledBitmapFromUri and
 * calculateInSampleSize form a two-pass file decoder that downsamples large images, and
 * getBitmapFromAsset decodes an asset at full size.
 */
package com.midenex.indianpresidents_free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class ViewDetailed extends Activity 
{
 final static String TAG = "ViewDetailed";
 public static String MY_PREFS = "mySharedPrefs";
 SharedPreferences prefs = null;
    
 DataBaseHelper db = null;
 
 TextView txtHdrNum = null;
 TextView txtHdrNo = null;
 TextView txtName = null;
 TextView txtTerm = null;
 TextView txtNotes = null;
 TextView txtParty = null;
 ImageView picMain = null;
	
 String pres_name = null;
 String pres_term = null;
 String pres_notes = null;
 String pres_party = null;
 String pres_pic = null;
 String pres_num = null;
 
 int x_loadShow;
 /**
  * Stays -1 until onCreate or onNewIntent reads the extra.
  */
 int passed_id = -1;
 
 Dialog myDialog = null;
 Button bkBtn_dialog = null;
 ImageView bigImg = null; // Image Dialog Variables
	
 @Override
 public void onCreate(Bundle savedInstanceState) 
 {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.detail_view);
    
    // getExtras() must be non-null, so this screen has to be started with a "pres_id" int extra,
    // as ShowList does.
    passed_id = getIntent().getExtras().getInt("pres_id");
    Log.i(TAG, "Passed ID is: " + passed_id);
    prefs = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
    
    db = new DataBaseHelper(ViewDetailed.this);
	db.openDataBase();
	  
	Cursor c = db.getSelectedData(passed_id) ;
	// Only the first matching row is read; if none matches, every pres_ field stays null.
	if (c.moveToFirst())
	{
		byte[] blobs = c.getBlob(c.getColumnIndex("pres_name"));
		pres_name = new String(blobs).trim();
		
		blobs = c.getBlob(c.getColumnIndex("pres_term"));
		pres_term = new String(blobs).trim();
		
		blobs = c.getBlob(c.getColumnIndex("party"));
		pres_party = new String(blobs).trim();

		blobs = c.getBlob(c.getColumnIndex("notes"));
		pres_notes = new String(blobs).trim();
		
		blobs = c.getBlob(c.getColumnIndex("pres_picture"));
		pres_pic = new String(blobs).trim();
					
		// The header number is the database id, not a list position.
		pres_num = "" + c.getInt(c.getColumnIndex("id")); 
	} 		
	
	c.close();
    db.close();

	// Set Handler for Back Button
	Button BackBtnView = (Button) findViewById(R.id.backBtn);
	BackBtnView.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			finish();
		}
	});		

	txtHdrNum = (TextView) findViewById(R.id.pres_NumTxtVw);
	txtHdrNum.setText(pres_num);
	BenHandy.setFont(txtHdrNum, this, true);  
	
	txtHdrNo = (TextView) findViewById(R.id.txtNo);
	BenHandy.setFont(txtHdrNo, this, true);

	txtName = (TextView) findViewById(R.id.pres_NameTxtVw);
	txtName.setText(pres_name);
	BenHandy.setFont(txtName, this, true);  
	
	txtTerm = (TextView) findViewById(R.id.pres_TermTxtVw);
	txtTerm.setText(pres_term);
	BenHandy.setFont(txtTerm, this, true);  

	txtNotes = (TextView) findViewById(R.id.pres_NotesTxtVw);
	// Html.fromHtml interprets the stored markup and toString keeps only its text, so tags and
	// styling are dropped.
	txtNotes.setText(Html.fromHtml(pres_notes).toString());
	BenHandy.setFont(txtNotes, this, true);

	txtParty = (TextView) findViewById(R.id.pres_PartyTxtVw);		
	// The "party" column is displayed under a "Vice President:" label.
	txtParty.setText("Vice President: " + pres_party);
	BenHandy.setFont(txtParty, this, true);
	
	picMain = (ImageView) findViewById(R.id.mainPicDetail);
	// Get image
	ImageOptimizer img_opti_1 = new ImageOptimizer("pics/" + pres_pic + ".jpg", this);
	// The path follows the same "pics/<name>.jpg" asset pattern as the list rows, and setMaxSize
	// is set before getFile is called.
	img_opti_1.setMaxSize(500); 	// optimize it 
	picMain.setImageBitmap(img_opti_1.getFile());

	picMain.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// The dialog reuses the drawable already on screen, so the picture is not decoded
			// again.
			show_bigImage("", picMain.getDrawable(), true);
		}
	});
 }
	
 /**
  * The first pass with inJustDecodeBounds only fills outWidth and outHeight without allocating
  * pixels, and the second pass decodes with the computed sample size. path is a file system path,
  * not an asset name.
  */
 public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) 
 {
	BitmapFactory.Options options = new BitmapFactory.Options();
	options.inJustDecodeBounds = true; 
	
	BitmapFactory.decodeFile(path, options);
	
	options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	options.inJustDecodeBounds = false;
	
	return BitmapFactory.decodeFile(path, options);
 }	

 // Load pictures from Assets
 public static Bitmap getBitmapFromAsset(Context context, String strName) 
 {
	// strName is opened relative to the assets folder; on IOException the method returns null, so
	// callers must handle a missing image.
	AssetManager assetManager = context.getAssets();

	InputStream istr;
	Bitmap bitmap = null;
	try 
	{
		istr = assetManager.open(strName);
	    bitmap = BitmapFactory.decodeStream(istr);
	    istr.close();
	} 
	catch (IOException e) 
	{
	    // Missing asset: return null
	}

	return bitmap;
 }	
 	
 /**
  * Returns 1 when the image already fits; otherwise it divides the shorter side by its requested
  * length and rounds. For 2000x1000 against 500x500, width > height, so the result is
  * round(1000/500) = 2. A 600x400 image against 500x500 gives round(0.8) = 1, which means no
  * downsampling.
  */
 public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
 {
	// Raw height and width of image
	final int height = options.outHeight;
	final int width = options.outWidth;
    int inSampleSize = 1;
	    
	if (height > reqHeight || width > reqWidth)
	{
		// Calculate ratios of height and width to requested height and width
		if (width > height)
		{
	    	inSampleSize = Math.round((float)height / (float)reqHeight);
	    }
	    else
	    { 
	    	inSampleSize = Math.round((float)width / (float)reqWidth);
	    }
	 }
	 
	 return inSampleSize;
 } 
	
 void show_bigImage(String title, Drawable d, boolean notitle) 
 {
	myDialog = new Dialog(this);
	
	if(notitle==true)
	{
		// requestWindowFeature must be called before setContentView, which is why the title choice
		// comes first.
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	} 				
	else 
	{	
		myDialog.setTitle(title);
	}
	
	myDialog.setContentView(R.layout.bigimage);
	
	bigImg = (ImageView) myDialog.findViewById(R.id.imageViewBiggy);
	// Assign Drawable To Main Image
	bigImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
	bigImg.setImageDrawable(d);
	
	bkBtn_dialog = (Button) myDialog.findViewById(R.id.bkBtnBiggy);
		
	bkBtn_dialog.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// myDialog is replaced on every call, so this cancels the most recently shown dialog.
			myDialog.cancel();
		}
	});
 
 	myDialog.show();
 }
	
 @Override
 protected void onDestroy() 
 {
    super.onDestroy();
 }
	 
 @Override
 protected void onNewIntent(Intent intent) 
 {
 //The new intent will become the one returned by getIntent()
 //from now on.
   super.onNewIntent(intent);
   setIntent(intent);
   
   // Only passed_id is refreshed here; the views are filled in onCreate.
   passed_id = getIntent().getExtras().getInt("pres_id");
 }
}
