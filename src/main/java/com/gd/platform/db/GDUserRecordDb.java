/*
 * Keeps a local list of login records in SQLite, with one row per user id. save looks up the id
 * with queryInner and then either updates that row or inserts a new one; query returns every
 * record, newest row first; delete removes rows matching both id and name. Each public method
 * opens the database on entry and closes it before returning, while queryInner relies on the
 * database its caller has already opened.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.db.GDSQLiteHelper;
import com.gd.platform.dto.GDUserRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class GDUserRecordDb {
  
  private final GDSQLiteHelper dbHelper;
  private SQLiteDatabase database;
  
  private static final int VERSION = 3;
  public static final String TABLE_NAME = "gd_user_account";
  public static String USER_ACCOUNT_ID = "gd_user_id";
  public static String USER_ACCOUNT_NAME = "gd_user_name";
  public static String USER_ACCOUNT_TOKAN = "gd_user_token";
  public static String USER_FB_USER_ID = "fbUserID";
  public static String USER_LINE_USER_ID = "lineUserID";
  public static String USER_ACCOUNT_TYPE = "gd_user_login_type";
  public static String USER_ACCOUNT_THIRD_TYPE = "gd_user_third_type";
  
  public static String sql = " CREATE TABLE " + TABLE_NAME + " (" 
         + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
         + USER_ACCOUNT_ID + " varchar ,"
         + USER_ACCOUNT_NAME + " varchar ,"
         + USER_ACCOUNT_TOKAN + " varchar ,"
         + USER_FB_USER_ID + " varchar ,"
         + USER_ACCOUNT_TYPE + " integer ,"
        +USER_LINE_USER_ID + " varchar ,"
         + USER_ACCOUNT_THIRD_TYPE + " integer "
         + " );";
  
  public GDUserRecordDb(Context context){
    dbHelper = new GDSQLiteHelper(context,VERSION, "login_record.db", TABLE_NAME, sql);
  }
  
  public void close(){
      dbHelper.close();
  }
  
  public void open(){
      database = dbHelper.getWritableDatabase();
  }
  
  /**
   * Returns the number of rows removed, which is 0 when no row has both the given id and name.
   */
  public int delete(String gd_user_id,String gd_user_name){
      this.open();
      int n = database.delete(TABLE_NAME, USER_ACCOUNT_ID+"=? and " + USER_ACCOUNT_NAME+"=?", new String[]{gd_user_id,gd_user_name});
      this.close();
      return n;
  }
  
  public List<GDUserRecordInfo> query(){
    this.open();
    List<GDUserRecordInfo> list = new ArrayList<GDUserRecordInfo>();
    Cursor cursor = null;
    try {
      // Ordering by the autoincrement id puts the most recently inserted row first; save updates
      // existing rows in place, so saving a known user again does not move it up the list.
      cursor = database.rawQuery("select * from " + TABLE_NAME + " ORDER BY " + GDSQLiteHelper.ID + " DESC", null);
      while (cursor.moveToNext()) {
        GDUserRecordInfo info = new GDUserRecordInfo();
        // The fbUserID and lineUserID columns are in the table but are not copied into the
        // returned records.
        info.setUserId(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_ID)));
        info.setUserName(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_NAME)));
        info.setUserSessionid(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_TOKAN)));
        info.setUserLoginType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_TYPE)));
        info.setThirdType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_THIRD_TYPE)));
        list.add(info);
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
   * Looks up the row for data's user id on the already open database and returns it, or returns
   * null when no row matches or the query fails; with several matches, the last row read wins. The
   * user id itself is not copied into the result, and save only checks the result for null.
   */
  private GDUserRecordInfo queryInner(GDUserRecordInfo data){
    GDUserRecordInfo info = null;
    Cursor cursor = null;
    try {
      cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + USER_ACCOUNT_ID+"=? ", new String[]{data.getUserId()});
      while (cursor.moveToNext()) {
        info = new GDUserRecordInfo();
        info.setUserName(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_NAME)));
        info.setUserSessionid(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_TOKAN)));
        info.setUserLoginType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_TYPE)));
        info.setThirdType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_THIRD_TYPE)));
      }
    } catch (Exception e) {
        e.printStackTrace();
    } finally{
      if (cursor!=null) cursor.close();
    }
    return info;
  }
  
  public void save(GDUserRecordInfo data){
    this.open();
    GDUserRecordInfo info = this.queryInner(data);
    ContentValues cv = new ContentValues();
    // An existing row is rewritten by user id only, which leaves its id column and its place in
    // query's order unchanged.
    if (info != null){
            cv.put(USER_ACCOUNT_NAME, data.getUserName());
            cv.put(USER_ACCOUNT_TYPE, data.getUserLoginType());
            cv.put(USER_ACCOUNT_TOKAN, data.getUserSessionid());
            cv.put(USER_ACCOUNT_THIRD_TYPE, data.getThirdType());
            database.update(TABLE_NAME,cv , USER_ACCOUNT_ID +"=? ", new String[]{data.getUserId()});
    }else{
            // A new user gets all five columns, including the user id that the update branch
            // leaves alone.
            cv.put(USER_ACCOUNT_ID, data.getUserId());
            cv.put(USER_ACCOUNT_NAME, data.getUserName());
            cv.put(USER_ACCOUNT_TYPE, data.getUserLoginType());
            cv.put(USER_ACCOUNT_TOKAN, data.getUserSessionid());
        cv.put(USER_ACCOUNT_THIRD_TYPE, data.getThirdType());
            database.insert(TABLE_NAME, null, cv);
    }
    this.close();
  }
}
