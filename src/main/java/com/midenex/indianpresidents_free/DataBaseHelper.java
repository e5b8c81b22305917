/*
 * Copies a ready SQLite file from the assets to the app's database path once, then opens it
 * read-write and hands out cursors over the "presidents" and "scores" tables, with a score insert
 * and a clear-all. On a fresh install createDataBase must run before openDataBase, because
 * OPEN_READWRITE without a create flag fails when the file is absent. Every query method needs
 * openDataBase first, since myDataBase stays null until then. Callers own the returned cursors and
 * close them.
 */
package com.midenex.indianpresidents_free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * The president data ships ready in assets/presidents.db. createDataBase copies it to the app's
 * database path on the first start, through MenuActivity.CopyDB; later starts leave it alone.
 */
public class DataBaseHelper
{
	private static final String DB_NAME = "presidents.db";
	private final Context myContext;
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context)
	{
		myContext = context;
	}

	// Only MenuActivity calls this, and it hands itself in as the context.
	public void createDataBase() throws IOException
	{
		// Any file already at this path ends the method here, so the asset is copied at most once
		// per install.
		File dbFile = myContext.getDatabasePath(DB_NAME);
		if (dbFile.exists())
			return;

		// The databases directory may not exist before the first database is opened, and without
		// it the FileOutputStream constructor would fail.
		dbFile.getParentFile().mkdirs();
		((MenuActivity) myContext).CopyDB(myContext.getAssets().open(DB_NAME), new FileOutputStream(dbFile));
	}

	// Read-write, as the scores are written here too.
	public void openDataBase()
	{
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	public Cursor getAlldata()
	{
		// Null columns selects every column, and rows come in ascending id order.
		return myDataBase.query("presidents", null, null, null, null, null, "id");
	}

	public Cursor getSelectedData(int id)
	{
		// The id is bound as a string argument, so an id with no row yields an empty cursor, not
		// an error.
		return myDataBase.query("presidents", null, "id = ?", new String[] { "" + id }, null, null, null);
	}

	public Cursor getAllScoredata()
	{
		return myDataBase.query("scores", null, null, null, null, null, ColumnsScore.COL4);
	}

	public void insertScore(HashMap<String, String> queryValues)
	{
		ContentValues values = new ContentValues();
		// A key missing from the map puts a null value for that column.
		values.put(ColumnsScore.COL1, queryValues.get(ColumnsScore.COL1));
		values.put(ColumnsScore.COL2, queryValues.get(ColumnsScore.COL2));
		values.put(ColumnsScore.COL3, queryValues.get(ColumnsScore.COL3));
		myDataBase.insert("scores", null, values);
	}

	public void deleteScores()
	{
		// A null where clause removes every row in the table.
		myDataBase.delete("scores", null, null);
	}

	public void close()
	{
		// Does nothing when openDataBase was never called.
		if (myDataBase != null)
			myDataBase.close();
	}
}
