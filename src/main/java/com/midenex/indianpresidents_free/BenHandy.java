/*
 * Shared helpers used by the screens. Static methods build alert and confirm dialogs, check email
 * text and connectivity, generate random codes, hash a device identifier, split file extensions,
 * apply fonts to text views, buttons and edit fields, and load bitmaps. Instance methods handle
 * bitmap downsampling and show_menu, which builds the pop-up menu and keeps its views and context
 * in fields so its click listeners can reach them. The menu's sound toggle and BackgroundSoundHQ
 * share the menuaudio flag in the mySharedPrefs store: the toggle writes it and sends a play or
 * stop command, and the service reads it before playing.
 */
package com.midenex.indianpresidents_free;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;

public class BenHandy
{

	protected static final String TAG = "BenHandy";
	public static String MY_PREFS = "mySharedPrefs";
	String in_p;
	/**
	 * No method here assigns this field, yet show_menu reads it, so the caller must set it before
	 * calling show_menu.
	 */
	SharedPreferences prefs = null;
	
	Dialog myDialogMenu = null;

	Button aboutBtn_dialog = null;

	Button mainmenuBtn_dialog = null;

	Button anthemBtn_dialog = null;

	LinearLayout holdToggle = null;

	ToggleButton toggleSound = null;

	/**
	 * Holds the context passed to show_menu so the anonymous listeners can start activities and
	 * the sound service with it.
	 */
	Context mycon = null;

	public static void showMessageDlg(Context con, String title, String messg)
	{

		AlertDialog.Builder ad = new AlertDialog.Builder(con);
		ad.setTitle(title);
		ad.setMessage(messg);
		// The empty listener is enough, because tapping an AlertDialog button dismisses the dialog
		// by itself.
		ad.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1)
			{
			}
		});
		ad.show();

	}

	public static void showComfirmDlg(Context con, String title, String messg, String positvBtn, String negatvBtn, android.content.DialogInterface.OnClickListener listenerPositive, android.content.DialogInterface.OnClickListener listenerNegative)
	{

		AlertDialog.Builder ad = new AlertDialog.Builder(con);
		ad.setTitle(title);
		ad.setMessage(messg);
		ad.setPositiveButton(positvBtn, listenerPositive);
		ad.setNegativeButton(negatvBtn, listenerNegative);
		ad.show();

	}

	//verify validity of the email address
	@SuppressLint("NewApi")
	public static boolean valid_email(String email)
	{
		// matches() requires the whole string to fit the pattern, so text with a valid address
		// plus a trailing space fails.
		Matcher matcherObj = Patterns.EMAIL_ADDRESS.matcher(email);
		return matcherObj.matches();
	}

	public static String RandomAlphaNumericString(int size)
	{
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ1234567890", ret = "";

		int length = chars.length();

		for (int i = 0; i < size; i++)
		{
			// Math.random() * 34 falls in [0, 34), and the cast truncates it to an index from 0 to
			// 33, so every character in the pool can be picked.
			ret += chars.charAt((int) (Math.random() * length));
		}

		return ret;
	}

	// true if a WIFI or MOBILE network is both connected and available
	public static boolean isConnected(Context con)
	{
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null)
		{
			// The loop does not stop at the first match; the result is true if any entry
			// qualifies.
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo)
			{
				// Only networks whose type name is WIFI or MOBILE, compared without regard to
				// case, are counted.
				if (ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
				{
					if (ni.isConnected() && ni.isAvailable())
					{
						connected = true;
					}
				}

			}
		}

		return connected;

	}

	/**
	 * Concatenates the phone's device ID, a 15-character code, and the WLAN MAC address, then
	 * MD5-hashes the result into 32 uppercase hex characters. The code is "35" followed by the
	 * last digit of the length of each of 13 Build fields; for example, a BOARD string of length
	 * 12 contributes 2. A null device ID or MAC address is inserted as the text null by string
	 * concatenation.
	 */
	public static String getuniqueID(Context con)
	{
		String m_szUniqueID = "";
		TelephonyManager TelephonyMgr = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = TelephonyMgr.getDeviceId(); // Requires
													// READ_PHONE_STATE
		// 2 compute DEVICE ID
		String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
		// 4 wifi manager, read MAC address
		WifiManager wm = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
		String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		// concatenate all, then hash with MD5
		String m_szLongID = szImei + m_szDevIDShort + m_szWLANMAC;
		MessageDigest m = null;
		try
		{
			m = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
		// get md5 bytes
		byte p_md5Data[] = m.digest();
		// create a hex string
		m_szUniqueID = new String();
		for (int i = 0; i < p_md5Data.length; i++)
		{
			// The mask turns a signed byte into 0 to 255. Values up to 15 get a leading zero, so
			// each of the 16 digest bytes yields exactly two hex digits, for example 0x0A becomes
			// 0A after uppercasing.
			int b = (0xFF & p_md5Data[i]);
			// if it is a single digit, make sure it have 0 in front (proper
			// padding)
			if (b <= 0xF)
				m_szUniqueID += "0";
			// add number to string
			m_szUniqueID += Integer.toHexString(b);
		} // hex string to uppercase
		m_szUniqueID = m_szUniqueID.toUpperCase(Locale.US);
		return m_szUniqueID;
	}

	public static String GetFileExt(String FileName)
	{
		// Returns the text after the last dot, for example gz for photo.tar.gz. With no dot,
		// lastIndexOf gives -1, so the whole name is returned.
		String ext = FileName.substring(FileName.lastIndexOf(".") + 1, FileName.length());
		return ext;
	}

	// setup font to use for the whole application
	public static void setFont(TextView Hdr_tv, Context c)
	{
		// Each call loads the typeface from assets again rather than reusing one.
		Typeface myFont = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Light.ttf");
		Hdr_tv.setTypeface(myFont);
	}

	public static void setFont(TextView Hdr_tv, Context c, boolean cursive)
	{
		// Passing false leaves the view's current typeface unchanged.
		if (cursive == true)
		{
			Typeface myFont = Typeface.createFromAsset(c.getAssets(), "fonts/SpecialElite.ttf");
			Hdr_tv.setTypeface(myFont);
		}
	}

	//overloaded button fonts
	public static void setFont(Button Hdr_tv, Context c)
	{
		Typeface myFont = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Light.ttf");
		Hdr_tv.setTypeface(myFont);
	}
	
	//overloaded edit text fonts
	public static void setFont(EditText Hdr_tv, Context c)
	{
		Typeface myFont = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Light.ttf");
		Hdr_tv.setTypeface(myFont);
	}

	// Decode and sample down bitmap from a file to the requested width and
	// height, to reduce memory use
	public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight)
	{
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// In this pass decodeFile returns no bitmap and only fills outWidth and outHeight, which
		// calculateInSampleSize reads.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Divides the image's smaller side by the matching requested side. For a 4000x3000 image with
	 * a request of 800x600, width is larger, so the result is round(3000 / 600) = 5. Rounding can
	 * give 0, and BitmapFactory treats any value up to 1 as no downsampling.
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
			//use proportion of height and width
			if (width > height)
			{
				inSampleSize = Math.round((float) height / (float) reqHeight);
			}
			else
			{
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * Returns null if the asset cannot be opened or the stream cannot be decoded.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String strName)
	{
		AssetManager assets = context.getAssets();
		InputStream istr;
		Bitmap bitmap = null;
		try
		{
			istr = assets.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		}
		catch (IOException e)
		{
		}

		return bitmap;
	}
	
	// pop up menu
	void show_menu(Context con)
	{
		mycon = con;
		myDialogMenu = new Dialog(con);

		// Dialog code
		myDialogMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// use the popmenu layout
		myDialogMenu.setContentView(R.layout.popmenu);

		//menu buttons clicks
		// BTN CLICK
		mainmenuBtn_dialog = (Button) myDialogMenu.findViewById(R.id.mainmenu_button);
		// if button is clicked, go Main Page
		mainmenuBtn_dialog.setOnClickListener(new View.OnClickListener() {
			// Each menu button starts its screen from the stored context and then dismisses the
			// dialog.
			public void onClick(View v)
			{

				Intent menuBtnIntent = new Intent(mycon, MenuActivity.class);
				mycon.startActivity(menuBtnIntent);
				myDialogMenu.dismiss();

			}
		});
		// BTN CLICK
		anthemBtn_dialog = (Button) myDialogMenu.findViewById(R.id.anthem_Button);
		// if button is clicked, show Anthem
		anthemBtn_dialog.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				Intent anthemBtnIntent = new Intent(mycon, AnthemShow.class);
				mycon.startActivity(anthemBtnIntent);
				myDialogMenu.dismiss();
			}
		});
		
		
		// BTN CLICK
		aboutBtn_dialog = (Button) myDialogMenu.findViewById(R.id.aboutapp_button);
		// if button is clicked, show Credits Layout
		aboutBtn_dialog.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				Intent credBtnIntent = new Intent(mycon, CreditsActivity.class);
				mycon.startActivity(credBtnIntent);
				myDialogMenu.dismiss();
			}
		});
		
		
		//Toggle Button Audio - ON/OFF menu music
		toggleSound = (ToggleButton) myDialogMenu.findViewById(R.id.toggleSoundBtn);
		
		// Uses the same false default as the service, so the toggle's initial state matches
		// whether the service would play.
		Boolean playMenuMusic = prefs.getBoolean("menuaudio", false);
		toggleSound.setChecked(playMenuMusic);

		toggleSound.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				// The play command is sent before the flag is written. The service handles it on
				// the main thread after this listener returns, and by then commit has already
				// stored true.
				if (isChecked == true)
				{
					Intent intentSend = new Intent(mycon, BackgroundSoundHQ.class);
					intentSend.putExtra("act", "play_sound_ben_presidents");
					intentSend.putExtra("sound_type", SoundType.PLAY_BACK_NORMAL);
					mycon.startService(intentSend);
					Log.d(TAG, "START MENU MUSIC CLICKED");
				
					SharedPreferences.Editor mEditor1 = prefs.edit();
					mEditor1.putBoolean("menuaudio", true);
					mEditor1.commit();
				}
				else
				{
					Intent intentSend = new Intent(mycon, BackgroundSoundHQ.class);
					intentSend.putExtra("act", "stop_sound_ben_presidents");
					mycon.startService(intentSend);
					Log.d(TAG, "MENU STOP MUSIC CLICKED");
					
					SharedPreferences.Editor mEditor = prefs.edit();
					mEditor.putBoolean("menuaudio", false);
					mEditor.commit();
				}

			}
		});
		
		// Show the dialog
		myDialogMenu.show();

	}
}
