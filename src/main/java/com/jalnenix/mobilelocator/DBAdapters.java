/*
 * Builds a SQLite database once by running each statement of an asset script, then answers
 * read-only lookups of one series by country code. createDatabase forces the build, since
 * getWritableDatabase calls onCreate only when numbers.db does not exist yet. open must run before
 * findSeries, which reads the database field and fails while it is still null.
 */
package com.jalnenix.mobilelocator;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The number database: one table of dialling code and four-digit series, with the operator and
 * area of each. It is made from assets/numbers.sql the first time the app runs.
 */
public class DBAdapters extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "numbers.db";
    private static final String SCRIPT = "numbers.sql";

    private final Context context;
    private SQLiteDatabase database;

    public DBAdapters(Context context) {
        // The version stays 1 and onUpgrade is empty, so a device that already has numbers.db
        // never reruns the script.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /** Makes the database from the script when the app has none yet. */
    public void createDatabase() {
        getWritableDatabase();
    }

    public void open() {
        database = getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getAssets().open(SCRIPT)) {
            // The \\A delimiter makes next() return the whole asset as one token; an empty asset
            // throws NoSuchElementException.
            String script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The split ignores quotes, so no value in the script may contain ';'. The blank tail
            // after the last ';' is skipped.
            for (String statement : script.split(";")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // SQLiteOpenHelper runs onCreate inside a transaction, so this failure keeps no
            // half-filled table and the next open tries again.
            throw new IllegalStateException("Cannot read " + SCRIPT, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Returns the operator and area of a series, or null when the database has no row for it. */
    public String[] findSeries(String countryCode, String series) {
        Cursor cursor = database.rawQuery("SELECT operator, area FROM series WHERE country_code = ? AND series = ?",
                new String[]{countryCode, series});
        try {
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1)} : null;
        } finally {
            cursor.close();
        }
    }
}
