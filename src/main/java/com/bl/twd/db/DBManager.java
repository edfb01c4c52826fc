/*
 * Stores text values under text keys in one SQLite table, through a static instance. init must run
 * before get or put, which otherwise dereference a null instance. init also opens the database for
 * writing at once, so the table is created then.
 */
package com.bl.twd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Key/value store in the app's SQLite database. */
public class DBManager extends SQLiteOpenHelper {
    private static DBManager instance;

    private DBManager(Context context) {
        super(context, "twd.db", null, 1);
    }

    public static void init(Context context) {
        instance = new DBManager(context.getApplicationContext());
        instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE kv (k TEXT PRIMARY KEY, v TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static String get(String key) {
        try (Cursor cursor = instance.getReadableDatabase().rawQuery("SELECT v FROM kv WHERE k = ?", new String[]{key})) {
            // Returns null both for an absent key and for a stored null value.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static void put(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", value);
        // CONFLICT_REPLACE on the primary key makes this an upsert: a second put with the same key
        // overwrites the row.
        instance.getWritableDatabase().insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
