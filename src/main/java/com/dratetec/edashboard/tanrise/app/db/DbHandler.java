/*
 * Opens the app's SQLite file and defines a one-table schema for the stored user. DbUser writes
 * and reads that table through these column constants, and cekLogin counts its rows to decide
 * whether someone is logged in.
 */
package com.dratetec.edashboard.tanrise.app.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database. It holds the logged-in user, at most one row; while that row is
 * there the user stays logged in.
 */
public class DbHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "edashboard.db";
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_USER = "user";
    static final String KEY_EMAIL = "email";
    static final String KEY_NAMA = "nama";
    static final String KEY_JABATAN = "jabatan";
    static final String KEY_TOKEN = "token";

    public DbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The four columns are plain TEXT with no key or constraint, so the table does not stop
        // duplicate rows; insertDataUser deletes all rows before it inserts.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (" + KEY_EMAIL + " TEXT, " + KEY_NAMA + " TEXT, "
                + KEY_JABATAN + " TEXT, " + KEY_TOKEN + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the stored user instead of migrating it, so cekLogin turns false
        // and the user must log in again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    public boolean cekLogin() {
        // Any row counts as a login; the token's value is not checked here.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_USER) > 0;
    }

    public void deleteAllData() {
        getWritableDatabase().delete(TABLE_USER, null, null);
    }
}
