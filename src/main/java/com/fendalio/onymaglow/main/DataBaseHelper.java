package com.fendalio.onymaglow.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Handles the sqlite database
 * 
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * Set by open() or addPreset(); deletePreset and the fetch methods use it as is, so one of
	 * those must run first.
	 */
	private SQLiteDatabase db;

	// Database version
	private final static int DATABASE_VERSION = 1;

	// Database file name
	private final static String DATABASE_NAME = "eq_preset.db";

	/**
	 *  Column names
	 */
	//Primary key
	public static final String KEY_ROWID = "_id";
	// Other columns
	public static final String KEY_NAME = "name";
	public static final String KEY_BASS = "bass";
	public static final String KEY_LOWMID = "lowmid";
	public static final String KEY_MID = "mid";
	public static final String KEY_UPPERMID = "upmid";
	public static final String KEY_PAS = "pas";

	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "eqtable";

	/**
	 * SQL queries
	 */
	private static final String SQL_CREATE_ENTRIES = " CREATE TABLE "
			+ TABLE_NAME + " ( " + KEY_ROWID
			+ " INTEGER PRIMARY KEY, " + KEY_NAME
			+ " text not null, " + KEY_BASS
			+ " integer not null, " + KEY_LOWMID
			+ " integer not null, " + KEY_MID
			+ " integer not null, " + KEY_UPPERMID
			+ " integer not null, " + KEY_PAS
			+ " integer not null" + " );";

	// Drop table
	private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS "
			+ TABLE_NAME;

	/**
	 * Stores the five band values as given, with no range check. Returns the new row id, or -1 if
	 * the insert fails.
	 */
	public long addPreset(String presetName, int bass, int lowmid,
			int mid, int upmid, int pas) {

		// Opens the database for both read and write access
		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();

		cv.put(KEY_NAME, presetName);
		cv.put(KEY_BASS, bass);
		cv.put(KEY_LOWMID, lowmid);
		cv.put(KEY_MID, mid);
		cv.put(KEY_UPPERMID, upmid);
		cv.put(KEY_PAS, pas);

		// Returns the row ID of the newly inserted row, or -1 if an error occurred
		return db.insert(TABLE_NAME, null, cv);
	}
	
	/**
	 * Returns this so a call can be chained after the constructor.
	 */
	public DataBaseHelper open() throws SQLException {
		//This method automatically handles creating and updating the database
        db = this.getWritableDatabase();
        
        return this;
    }

	/**
	 * Required contructor
	 * 
	 */
	public DataBaseHelper(Context context) {
		// Changing DATABASE_VERSION triggers onUpgrade on the next open.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creates database
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not yet exist.
		db.execSQL(SQL_CREATE_ENTRIES);
	}

	// Change database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//This method used for upgrades (if database version changes)
		db.execSQL(SQL_DELETE_ENTRIES);
		// Drops the table first, so every saved preset is lost on a version change.
		onCreate(db);
	}

	@Override
    public void close() {
        super.close();
    }
	
	 /**
	  * rowId is a long, so it goes into the clause without quoting. True only if at least one row
	  * was removed.
	  */
	 public  boolean deletePreset(long rowId) {
	    	return db.delete(TABLE_NAME, KEY_ROWID + "=" + rowId, null) > 0;
	    }
	    
	    /**
	     * The _id column must be included because SimpleCursorAdapter requires a column with that
	     * name.
	     */
	    public Cursor fetchAllPreset() {
	        return db.query(TABLE_NAME, new String[] {KEY_ROWID, KEY_NAME,KEY_BASS, KEY_LOWMID, KEY_MID, KEY_UPPERMID,KEY_PAS}, null, null, null, null, null);
	    }
	    
	    public Cursor fetchPreset(long rowId) throws SQLException {
	        Cursor mCursor =        
	        db.query(true, TABLE_NAME, new String[] {KEY_ROWID,
	                    KEY_NAME, KEY_BASS, KEY_LOWMID,KEY_MID,KEY_UPPERMID,KEY_PAS}, 
	                    KEY_ROWID + "=" + rowId, null,
	                    null, null, null, null);
	        // On an empty result moveToFirst returns false and the cursor stays before the first
	        // row, so callers must check before reading.
	        if (mCursor != null) {
	            mCursor.moveToFirst();
	        }
	        return mCursor;
	    }

}
