/*
 * Keeps one role record per user id in table gd_user_role of role_info.db. save looks the user up
 * and then inserts or updates. query and save open the database and close the helper themselves,
 * while queryInner and updateInner work on the database that save has already opened. role_level
 * is written only when GDSQLiteHelper.checkColumnExist reports the column present, and read only
 * when the cursor has it.
 */
package com.gd.gdlib.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.dto.GDRoleIdInfo;

public class GDRoleIdDb {
    public static final String TABLE_NAME = "gd_user_role";
    private final GDSQLiteHelper dbHelper;
    private SQLiteDatabase database;
    private static final int VERSION = 3;


    public static String USER_ID = "user_id",
            USER_ROLEID = "role_id",
            USER_ROLENAME = "role_name",
            USER_ROLELEVEL = "role_level";


    /**
     * The creation DDL used by the helper; the _id column name comes from GDSQLiteHelper.ID.
     */
    public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
            + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " varchar ,"
            + USER_ROLEID + " varchar ,"
            + USER_ROLENAME + " varchar ,"
            + USER_ROLELEVEL + " varchar "
            + " );";


    public GDRoleIdDb(Context mCtx) {
        dbHelper = new GDSQLiteHelper(mCtx, VERSION, "role_info.db", TABLE_NAME, sql);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * SuppressLint silences the lint warning that getColumnIndex may return -1. Only the level
     * column is checked explicitly; the other three are read as always present.
     */
    @SuppressLint("Range")
    public GDRoleIdInfo query(String userId) {
        open();
        Cursor cursor = null;
        GDRoleIdInfo info = null;
        try {
            // userId is bound as a parameter rather than concatenated into the SQL.
            cursor = database.rawQuery("select * from " + GDRoleIdDb.TABLE_NAME + " where " + USER_ID + "=?", new String[]{userId});
            // When several rows match, the last one wins.
            while (cursor.moveToNext()) {
                info = new GDRoleIdInfo();

                info.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));

                info.setRoleId(cursor.getString(cursor.getColumnIndex(USER_ROLEID)));

                info.setRoleName(cursor.getString(cursor.getColumnIndex(USER_ROLENAME)));

                // A value of -1 means the table has no role_level column, and the level then stays
                // unset.
                if (cursor.getColumnIndex(USER_ROLELEVEL) != -1) {
                    info.setLevel(cursor.getString(cursor.getColumnIndex(USER_ROLELEVEL)));
                }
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
     * The same lookup as query but without open or close. Calling query from save would close the
     * helper and leave the database closed for the insert that follows.
     */
    @SuppressLint("Range")
    private GDRoleIdInfo queryInner(String userId) {
        Cursor cursor = null;
        GDRoleIdInfo info = null;
        try {
            cursor = database.rawQuery("select * from " + GDRoleIdDb.TABLE_NAME + " where " + USER_ID + "=?", new String[]{userId});
            while (cursor.moveToNext()) {
                info = new GDRoleIdInfo();

                info.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));

                info.setRoleId(cursor.getString(cursor.getColumnIndex(USER_ROLEID)));

                info.setRoleName(cursor.getString(cursor.getColumnIndex(USER_ROLENAME)));

                if (cursor.getColumnIndex(USER_ROLELEVEL) != -1) {
                    info.setLevel(cursor.getString(cursor.getColumnIndex(USER_ROLELEVEL)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return info;
    }

    /**
     * Upsert by user id: a new user is inserted, and an existing one has its role fields replaced.
     * The inner variants keep a single open/close pair around the whole step.
     */
    public void save(GDRoleIdInfo roleIdInfo) {
        open();
        GDRoleIdInfo info = queryInner(roleIdInfo.getUserId());
        if (info == null) {
            ContentValues values = new ContentValues();
            values.put(USER_ID, roleIdInfo.getUserId());
            values.put(USER_ROLEID, roleIdInfo.getRoleId());
            values.put(USER_ROLENAME, roleIdInfo.getRoleName());
            // The level is added only when the column exists, since inserting into a missing
            // column would fail.
            if (dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL)) {
                values.put(USER_ROLELEVEL, roleIdInfo.getLevel());
            }
            database.insert(GDRoleIdDb.TABLE_NAME, null, values);
        } else {
            updateInner(roleIdInfo);
        }
        close();
    }

    /**
     * Does the same as updateInner but opens and closes the database itself.
     */
    private void update(GDRoleIdInfo roleIdInfo) {
        open();
        ContentValues values = new ContentValues();
        values.put(USER_ROLEID, roleIdInfo.getRoleId());
        values.put(USER_ROLENAME, roleIdInfo.getRoleName());
        if (dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL)) {
            values.put(USER_ROLELEVEL, roleIdInfo.getLevel());
        }

        database.update(GDRoleIdDb.TABLE_NAME, values, USER_ID + "=?", new String[]{roleIdInfo.getUserId()});
        close();
    }


    /**
     * Expects the database to be open already. It leaves user_id unchanged and updates every row
     * with that id.
     */
    private void updateInner(GDRoleIdInfo roleIdInfo) {
        ContentValues values = new ContentValues();
        values.put(USER_ROLEID, roleIdInfo.getRoleId());
        values.put(USER_ROLENAME, roleIdInfo.getRoleName());
        if (dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL)) {
            values.put(USER_ROLELEVEL, roleIdInfo.getLevel());
        }

        database.update(GDRoleIdDb.TABLE_NAME, values, USER_ID + "=?", new String[]{roleIdInfo.getUserId()});
    }
}
