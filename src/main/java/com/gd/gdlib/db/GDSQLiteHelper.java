/*
 * Opens a SQLite database holding one table whose schema is SQL passed in at construction.
 * onCreate runs that SQL, and onUpgrade drops the table by name and runs it again, so a version
 * bump discards the stored rows. checkColumnExist can probe any table's columns.
 */
package com.gd.gdlib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GDSQLiteHelper extends SQLiteOpenHelper {
    public static String ID = "_id";
    private final String TABLE_NAME;
    private final String tableSql;

    public GDSQLiteHelper(Context context, int version, String databaseName, String tableName,
                          String tableSql) {
        super(context, databaseName, null, version);
        this.TABLE_NAME = tableName;
        this.tableSql = tableSql;
    }

    /**
     * Reads the column names from an empty result set (LIMIT 0), so no rows are fetched. Any query
     * error, such as a missing table, is caught and gives false, and the finally block closes the
     * cursor in every case.
     */
    public boolean checkColumnExist(SQLiteDatabase database, String tableName,
                                    String columnName) {
        boolean exists = false;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            exists = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return exists;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(this.tableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Runs for any version increase; dropping and then recreating means existing data is lost
        // rather than migrated.
        database.execSQL("DROP TABLE IF EXISTS " + this.TABLE_NAME);
        onCreate(database);
    }
}
