/*
 * Stores the logged-in user as a row in table gd_app_user of login_info.db through GDSQLiteHelper.
 * Each public operation opens a writable database, does its work and closes the helper itself, so
 * callers need not call open or close. save empties the table before inserting, which keeps at
 * most one row. query returns the last row read, or null.
 */
package com.gd.gdlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.dto.GDInfoUser;

public class GDInfoUserDB {
    private static final int VERSION = 2;
    public static final String TABLE_NAME = "gd_app_user";

    public static String ID = "_id",
            GD_INFO_USER_ID = "userid",
            GD_INFO_USER_TYPE = "logintype",
            GD_INFO_USER_SESSION_ID = "sessionid",
            GD_INFO_USER_TOKEN = "token",
            GD_INFO_USER_NAME = "showname",
            GD_INFO_USER_THIRD_TYPE = "thirdtype";

    private final GDSQLiteHelper dbHelper;
    /**
     * The creation DDL passed to the helper. Column names come from the constants above, so
     * renaming a constant changes the schema and the queries together.
     */
    String sql = " CREATE TABLE " + TABLE_NAME + " ("
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + GD_INFO_USER_ID + " varchar ,"
            + GD_INFO_USER_TYPE + " integer ,"
            + GD_INFO_USER_SESSION_ID + " varchar ,"
            + GD_INFO_USER_TOKEN + " varchar ,"
            + GD_INFO_USER_NAME + " varchar ,"
            + GD_INFO_USER_THIRD_TYPE + " integer "
            + " );";
    private SQLiteDatabase database;

    public GDInfoUserDB(Context ctx) {
        dbHelper = new GDSQLiteHelper(ctx, VERSION, "login_info.db", TABLE_NAME, sql);
    }

    /**
     * Requires open() first. Resetting the sqlite_sequence entry in addition to deleting rows
     * makes AUTOINCREMENT start again at 1.
     */
    private void justClear() {
        database.execSQL("DELETE FROM " + TABLE_NAME + ";");
        database.execSQL("update sqlite_sequence set seq=0 where name='"  + TABLE_NAME + "'");
    }

    public void close() {
        dbHelper.close();
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void openAndClear() {
        open();
        justClear();
        close();
    }

    /**
     * Iterates all rows but keeps only the last. Any exception is printed, and whatever was built
     * so far is returned. The helper is closed in finally even when reading fails.
     */
    public GDInfoUser query() {
        open();

        Cursor cursor = null;
        GDInfoUser info = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                info = new GDInfoUser();

                info.setUserid(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_ID)));
                info.setLoginType(cursor.getInt(cursor.getColumnIndex(GD_INFO_USER_TYPE)));
                info.setSessionid(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_SESSION_ID)));
                info.setToken(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_TOKEN)));
                info.setShowname(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_NAME)));
                info.setThirdType(cursor.getInt(cursor.getColumnIndex(GD_INFO_USER_THIRD_TYPE)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }

        return info;
    }

    /**
     * justClear then insert replaces the stored user, and the new row gets _id 1 because the
     * sequence was reset.
     */
    public void save(GDInfoUser user) {
        open();
        justClear();

        ContentValues values = new ContentValues();

        values.put(GD_INFO_USER_ID, user.getUserid());
        values.put(GD_INFO_USER_TYPE, user.getLoginType());
        values.put(GD_INFO_USER_SESSION_ID, user.getSessionid());
        values.put(GD_INFO_USER_TOKEN, user.getToken());
        values.put(GD_INFO_USER_NAME, user.getShowname());
        values.put(GD_INFO_USER_THIRD_TYPE, user.getThirdType());

        database.insert(GDInfoUserDB.TABLE_NAME, null, values);
        close();
    }

    /**
     * Matches by userid, so nothing changes when uid differs from the stored user; session, token
     * and third type keep their values.
     */
    public void update(String uid, GDInfoUser user) {
        open();
        ContentValues values = new ContentValues();

        values.put(GD_INFO_USER_TYPE, user.getLoginType());
        values.put(GD_INFO_USER_NAME, user.getShowname());

        database.update(GDInfoUserDB.TABLE_NAME, values, GD_INFO_USER_ID + "=?", new String[]{uid});
        close();
    }

}
