/*
 * One round trip through DBAdapter's recipe calls on the test application's database: open,
 * insert, read one and all, update, and delete twice. The count of 1 holds because Robolectric
 * gives each test run an empty database. The second delete shows that deleteRecipe reports whether
 * a row was actually removed.
 */
package com.midenex.indianpresidents_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recipe table, as a caller of DBAdapter uses it. */
@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest
{
	@Test
	public void insertsReadsUpdatesAndDeletesARecipe()
	{
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		// insertRecipe returns the new row's id, which must be positive. The test keeps it to
		// address every later call.
		long id = db.insertRecipe("Kheer", "milk, rice", "Simmer", "Serve cold", "Grandma", "kheer.jpg");
		assertTrue(id > 0);

		Cursor one = db.getRecipe(id);
		// The column is read at once with no moveToFirst, so getRecipe must hand back a cursor
		// already on its row.
		assertEquals("Kheer", one.getString(one.getColumnIndex(DBAdapter.KEY_NAME)));
		assertEquals("milk, rice", one.getString(one.getColumnIndex(DBAdapter.KEY_INGREDIENTS)));
		assertEquals("kheer.jpg", one.getString(one.getColumnIndex(DBAdapter.KEY_PICTURE)));
		one.close();
		Cursor all = db.getAllRecipes();
		assertEquals(1, all.getCount());
		all.close();

		// updateRecipe rewrites every field and returns true when a row matched the id.
		assertTrue(db.updateRecipe(id, "Rice kheer", "milk, rice", "Simmer", "Serve cold", "Grandma", "kheer.jpg"));
		Cursor updated = db.getRecipe(id);
		assertEquals("Rice kheer", updated.getString(updated.getColumnIndex(DBAdapter.KEY_NAME)));
		updated.close();

		assertTrue(db.deleteRecipe(id));
		// Deleting an id that is already gone returns false instead of throwing.
		assertFalse(db.deleteRecipe(id));
		db.close();
	}
}
