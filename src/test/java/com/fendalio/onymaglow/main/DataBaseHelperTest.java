/*
 * Exercises DataBaseHelper's preset table directly: storing, listing, fetching and deleting rows
 * by id, then wiping the table through an upgrade. Each test opens its own helper and closes it at
 * the end.
 */
package com.fendalio.onymaglow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

	@Test
	public void presetsAreStoredListedFetchedAndDeleted() {
		DataBaseHelper dbh = new DataBaseHelper(RuntimeEnvironment.getApplication()).open();
		long rock = dbh.addPreset("Rock", 15, 12, 10, 13, 16);
		long jazz = dbh.addPreset("Jazz", 8, 9, 11, 12, 7);
		assertEquals(2, dbh.fetchAllPreset().getCount());

		// Read without moveToFirst, so fetchPreset is expected to return a cursor already on its
		// row.
		Cursor c = dbh.fetchPreset(jazz);
		assertEquals("Jazz", c.getString(c.getColumnIndex(DataBaseHelper.KEY_NAME)));
		assertEquals(9, c.getInt(c.getColumnIndex(DataBaseHelper.KEY_LOWMID)));
		assertEquals(7, c.getInt(c.getColumnIndex(DataBaseHelper.KEY_PAS)));

		assertTrue(dbh.deletePreset(rock));
		// A second delete of the same id reports false because no row matched.
		assertFalse(dbh.deletePreset(rock));
		// A missing id gives an empty cursor, not null.
		assertEquals(0, dbh.fetchPreset(rock).getCount());
		Cursor left = dbh.fetchAllPreset();
		assertTrue(left.moveToFirst());
		assertEquals(jazz, left.getLong(left.getColumnIndex(DataBaseHelper.KEY_ROWID)));
		dbh.close();
	}

	@Test
	public void upgradeRecreatesAnEmptyTable() {
		DataBaseHelper dbh = new DataBaseHelper(RuntimeEnvironment.getApplication()).open();
		dbh.addPreset("Rock", 15, 12, 10, 13, 16);
		// Called directly with versions 1 to 2, because the schema's stored version is not bumped
		// here.
		dbh.onUpgrade(dbh.getWritableDatabase(), 1, 2);
		assertEquals(0, dbh.fetchAllPreset().getCount());
		// A positive id shows the recreated table accepts inserts.
		assertTrue(dbh.addPreset("Pop", 10, 10, 10, 10, 10) > 0);
		dbh.close();
	}
}
