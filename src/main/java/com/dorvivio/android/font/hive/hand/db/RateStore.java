/*
 * Stores each choice made in the rate dialog in one SQLite table, together with its date text.
 * Call open() before any insert or query, because that is where the database field is set. The two
 * cursor methods each run their own query for the newest row only. Callers such as FontListTest
 * write with insertChoice and read back through these cursors.
 */
package com.dorvivio.android.font.hive.hand.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps each choice made in the rate dialog, with the date it was made, in SQLite. The cursors
 * hold the last saved row only.
 */
public class RateStore {
    private final Helper helper;
    /**
     * Null until open() runs, so every insert or query before open() fails on a null reference.
     */
    private SQLiteDatabase db;

    public RateStore(Context context) {
        helper = new Helper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * The values are passed as bind arguments, so quotes or other SQL characters in the date or
     * choice text are stored as plain text.
     */
    public void insertChoice(String date, String choice) {
        db.execSQL("INSERT INTO choices (date, choice) VALUES (?, ?)", new Object[]{date, choice});
    }

    /**
     * Returns at most one row, so a caller reads it with moveToFirst and index 0, and an empty
     * table gives a cursor with no rows.
     */
    public Cursor getDateCursor() {
        return db.rawQuery("SELECT date FROM choices ORDER BY _id DESC LIMIT 1", null);
    }

    public Cursor getChoiceCursor() {
        return db.rawQuery("SELECT choice FROM choices ORDER BY _id DESC LIMIT 1", null);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "rate.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // With AUTOINCREMENT, _id grows with each insert, so ordering by _id DESC picks the
            // most recently saved choice and does not depend on the date text.
            db.execSQL("CREATE TABLE choices (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, choice TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
