package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.db.GDSQLiteHelper;
import com.gd.platform.dto.GDSystemMessageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息的数据库工具
 */
public class GDSystemMessageRecordDb {
    private final GDSQLiteHelper dbHelper;
    private SQLiteDatabase database;
    private static final int VERSION = 1;

    public static final String TABLE_NAME = "gd_system_message";
    public static int READ = 1;
    public static int NOTREAD = 0;
    public static String MESSAGE_ID = "id";
    public static String MESSAGE_ISREAD = "isRead";

    public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
            + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MESSAGE_ID +" integer ,"
            + MESSAGE_ISREAD + " integer"
            + " );";

    public GDSystemMessageRecordDb(Context context){
        dbHelper = new GDSQLiteHelper(context,VERSION, "system_message_record.db", TABLE_NAME, sql);
    }

    public void close(){
        dbHelper.close();
    }

    public void open(){
        database = dbHelper.getWritableDatabase();
    }

    //内部查询
    private int queryInner(int messageId) {
        int isRead = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + MESSAGE_ID + "=?", new String[]{String.valueOf(messageId)});
            while (cursor.moveToNext()) {
                isRead = cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if (cursor!=null) cursor.close();
        }
        return isRead;
    }

    /**
     * Opens and closes the database around the lookup, so callers need no open connection.
     */
    public int isRead(int messageId){
        int isRead = 0;
        this.open();
        isRead = queryInner(messageId);
        this.close();
        // Any nonzero stored value counts as READ.
        return isRead != 0 ? READ : NOTREAD;
    }

    public List<GDSystemMessageRecord> query(){
        this.open();
        List<GDSystemMessageRecord> list = new ArrayList<GDSystemMessageRecord>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                GDSystemMessageRecord record = new GDSystemMessageRecord();
                record.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
                record.setIsRead(cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD)));
                list.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if (cursor!=null) cursor.close();
        }
        this.close();
        return list;

    }

    /**
     * Opens once for both the lookup and the insert, so queryInner sees the same connection.
     */
    public void save(GDSystemMessageRecord record){
        this.open();
        int isReaded = queryInner(record.getId());
        // Because 0 means both "no row" and "unread", every save of a still-unread id adds another
        // row. A row is skipped only once the id is marked read.
        if (isReaded == 0){
            ContentValues cv = new ContentValues();
            cv.put(MESSAGE_ID, record.getId());
            cv.put(MESSAGE_ISREAD, NOTREAD);
            database.insert(TABLE_NAME, null, cv);
        }
        this.close();
    }

    public void update(int messageId,int isRead){
        this.open();
        ContentValues cv = new ContentValues();
        cv.put(MESSAGE_ISREAD, isRead);
        // Changes every row with this message id. Nothing is inserted when there is no such row,
        // so save must have recorded the id first.
        database.update(TABLE_NAME, cv, MESSAGE_ID + "=?", new String[]{String.valueOf(messageId)});
        this.close();
    }
}
