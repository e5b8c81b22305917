/*
 * Keeps recipe rows in a local SQLite table through an SQLiteOpenHelper. The constructor only
 * builds the helper, and open() fetches a writable handle into db. The insert, delete, query and
 * update methods all run against that handle, so open() must come first and close() releases it.
 * Each write fills the same six text columns, and rows are addressed by the auto-incremented id.
 */
package com.midenex.indianpresidents_free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter{
	// for error logging
	private static final String TAG = "DBAdapter";
	 
	// object that exposes methods used to manage the
	// database
	private DBAdapter.DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	 
	// name of database on the phone
	private static final String DATABASE_NAME = "bennydb";
	 
	// name of the table within the database
	private static final String DATABASE_TABLE = "recipes";
	 
	/**
	 * Raising this number makes the helper call onUpgrade on the next open, which drops the
	 * recipes table with every row in it before recreating it.
	 */
	private static final int DATABASE_VERSION = 3;
	 
	// column names within the database table
	public static final String KEY_ROWID = "id";
	public static final String KEY_NAME = "recipe_name";
	public static final String KEY_STEPS = "steps"; 
	public static final String KEY_INGREDIENTS = "ingredients";
	public static final String KEY_NOTES = "notes";
	public static final String KEY_COURTESY = "courtesy";
	public static final String KEY_PICTURE = "picture";
	 
	private final Context context;
	 
	 
	// helper that opens and upgrades the database
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
	DatabaseHelper(Context context)
	{
	super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	 
	@Override
	public void onCreate(SQLiteDatabase db)
	{
	// Runs only when the database file is first created; id takes its value from AUTOINCREMENT, so
	// inserts leave it out.
	db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
	+ KEY_NAME + " TEXT, " + KEY_STEPS + " TEXT, " + KEY_INGREDIENTS + " TEXT, " + KEY_NOTES + " TEXT, "
	+ KEY_COURTESY + " TEXT, " + KEY_PICTURE + " TEXT)");
	}
	 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
	int newVersion)
	{
	Log.w(TAG, "Upgrading database from version " + oldVersion +
	" to " + newVersion + ", which will destroy all old data");
	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	onCreate(db);
	}
	}
	 
	// creates the database helper
	public DBAdapter(Context ctx)
	{
	this.context = ctx;
	DBHelper = new DatabaseHelper(context);
	}
	 
	// opens the database
	public DBAdapter open() throws SQLException
	{
	// On first use this may create or upgrade the database through onCreate or onUpgrade.
	db = DBHelper.getWritableDatabase();
	return this;
	}
	 
	// closes the database
	public void close()
	{
	DBHelper.close();
	}
	 
	// insert a recipe into the database
	public long insertRecipe(String name, String ingr, String steps, String notes, String courtesy, String picture)
	{
	ContentValues initialValues = new ContentValues();
	initialValues.put(KEY_NAME, name);
	initialValues.put(KEY_STEPS, steps);
	initialValues.put(KEY_INGREDIENTS, ingr);
	initialValues.put(KEY_NOTES, notes);
	initialValues.put(KEY_COURTESY, courtesy);
	initialValues.put(KEY_PICTURE, picture);
	// Returns the new row's id, or -1 if the insert fails; a null argument leaves that column
	// NULL.
	return db.insert(DATABASE_TABLE, null, initialValues);
	}
	 
	// deletes a particular recipe
	public boolean deleteRecipe(long rowId)
	{
	// rowId is a long, so it is joined into the where clause as a number; true means at least one
	// row matched and was removed.
	return db.delete(DATABASE_TABLE, KEY_ROWID +
	"=" + rowId, null) > 0;
	}
	 
	// retrieves all the recipes
	public Cursor getAllRecipes()
	{
	return db.query(DATABASE_TABLE, null, null, null,
	null, null, null);
	}
	 
	// retrieves a particular recipe
	public Cursor getRecipe(long rowId) throws SQLException
	{
	// When no row has that id the cursor is empty and moveToFirst returns false, so callers have
	// to check the cursor before reading from it.
	Cursor mCursor =
	db.query(true, DATABASE_TABLE, null, KEY_ROWID +
	"=" + rowId, null, null, null, null, null);
	if (mCursor != null) {
	mCursor.moveToFirst();
	}
	return mCursor;
	}
	 
	// updates a recipe
	public boolean updateRecipe(long rowId, String name, String ingr, String steps, String notes, String courtesy, String picture)
	{
	ContentValues args = new ContentValues();
	args.put(KEY_NAME, name);
	args.put(KEY_STEPS, steps);
	args.put(KEY_INGREDIENTS, ingr);
	args.put(KEY_NOTES, notes);
	args.put(KEY_COURTESY, courtesy);
	args.put(KEY_PICTURE, picture);
	// Every column is overwritten, so callers pass all six values even when only one changed;
	// false means no row had that id.
	return db.update(DATABASE_TABLE, args,
	KEY_ROWID + "=" + rowId, null) > 0;
	}
}
