package com.dratetec.edashboard.tanrise.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dratetec.edashboard.tanrise.app.model.LoginResponse;

/**
 * Stores the user that logged in, with the session token the server gave, and reads it back.
 */
public class DbUser {

    /**
     * Replaces any stored user with the one from the login answer; true once it is stored.
     */
    public static boolean insertDataUser(Context context, LoginResponse loginResponse, String email) {
        LoginResponse.DataUser dataUser = loginResponse.getDataUser();
        ContentValues values = new ContentValues();
        values.put(DbHandler.KEY_EMAIL, email);
        values.put(DbHandler.KEY_NAMA, dataUser.getNama());
        values.put(DbHandler.KEY_JABATAN, dataUser.getJabatan());
        values.put(DbHandler.KEY_TOKEN, dataUser.getToken());
        try (DbHandler dbHandler = new DbHandler(context)) {
            dbHandler.deleteAllData();
            return dbHandler.getWritableDatabase().insert(DbHandler.TABLE_USER, null, values) != -1;
        }
    }

    /**
     * The stored user, or null when no one is logged in.
     */
    public static User getUser(Context context) {
        try (DbHandler dbHandler = new DbHandler(context);
             Cursor cursor = dbHandler.getReadableDatabase().query(DbHandler.TABLE_USER,
                     new String[]{DbHandler.KEY_NAMA, DbHandler.KEY_JABATAN, DbHandler.KEY_TOKEN},
                     null, null, null, null, null)) {
            if (!cursor.moveToFirst()) return null;
            return new User(cursor.getString(0), cursor.getString(1), cursor.getString(2));
        }
    }

    public static class User {
        private final String name;
        private final String jabatan;
        private final String token;

        User(String name, String jabatan, String token) {
            this.name = name;
            this.jabatan = jabatan;
            this.token = token;
        }

        public String getName() {
            return name;
        }

        public String getJabatan() {
            return jabatan;
        }

        public String getToken() {
            return token;
        }
    }
}
