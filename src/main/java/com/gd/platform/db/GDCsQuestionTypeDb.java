/*
 * Caches a list of customer-service question types as name/value string pairs in one SQLite table
 * inside its own database file. save replaces the whole list: it empties the table, resets the id
 * counter, then inserts each pair in list order. query reads every row back into a new list, and
 * each public call opens and closes the connection itself.
 */
package com.gd.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.db.GDSQLiteHelper;
import com.gd.platform.dto.GDQuestionType;

import java.util.ArrayList;
import java.util.List;

public class GDCsQuestionTypeDb {
    public static final String NAME = "gd_name";
    public static final String VALUE = "gd_value";
    private final GDSQLiteHelper dbHelper;
    private SQLiteDatabase database;
    public static final String TABLE_NAME = "gd_cs_request_type";
    private static final int VERSION = 1;

    public static String sql =
        " CREATE TABLE " + TABLE_NAME + " (" + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NAME + " varchar ," + VALUE + " varchar );";

    public GDCsQuestionTypeDb(Context context) {
        dbHelper = new GDSQLiteHelper(context, VERSION, "cs_quesiton_type.db",
            TABLE_NAME, sql);
    }

    /**
     * 清空记录表
     */
    private void clear() {
        String sql = "DELETE FROM " + TABLE_NAME + ";";
        database.execSQL(sql);

        String update = "update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'";
        database.execSQL(update);
    }

    /**
     * 关闭数据库连接
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * 打开数据库连接
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }


    /**
     * 查询记录
     */
    public List<GDQuestionType> query() {
        open();
        // The method returns an empty list, never null, when there are no rows or the read fails.
        // A failure partway through keeps the pairs read so far.
        List<GDQuestionType> record = new ArrayList<>();
        GDQuestionType temp = null;
        Cursor cursor = null;
        try {
            // There is no ORDER BY, so the row order is left to SQLite.
            cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME,null);
            while (cursor.moveToNext()) {
                temp = new GDQuestionType();
                temp.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                temp.setValue(cursor.getString(cursor.getColumnIndex(VALUE)));
                record.add(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return record;

    }

    /**
     * 保存记录
     */
    public void save(List<GDQuestionType> record) {
        open();
        // After clear, the table holds exactly the pairs in record, so an empty list leaves it
        // empty. record must not be null.
        clear();
        for (GDQuestionType temp : record)
        {
            // Name and value go in as bound arguments, so quotes inside them need no escaping.
            database.execSQL("INSERT INTO " + TABLE_NAME + " (" + NAME + ", " + VALUE + ") VALUES (?, ?)", new Object[] { temp.getName(), temp.getValue() });
        }
        close();
    }
}
