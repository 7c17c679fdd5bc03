/*
 * Persists a list of phone area code entries in a one-table SQLite database, with each row holding
 * one comma-joined string. save opens the database, empties the table, inserts every entry and
 * closes; query opens, rebuilds each entry by splitting that string into name, value and optional
 * comments, then closes. Both public methods open and close on their own, so callers need not call
 * open first.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.db.GDSQLiteHelper;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;

import java.util.ArrayList;
import java.util.List;

public class GDPhoneAreaDB {
  
  private final GDSQLiteHelper dbHelper;
  private SQLiteDatabase database;
  private static final int VERSION = 1;
  
  public static final String TABLE_NAME = "gd_phone_area";
  public static String PHONE_AREA_CODE = "phone_area_code";
  public static String sql = " CREATE TABLE " + TABLE_NAME + " (" 
         + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
         + PHONE_AREA_CODE + " varchar"
         + " );";
  
  public GDPhoneAreaDB(Context context){
    dbHelper = new GDSQLiteHelper(context,VERSION, "phone_area_code.db", TABLE_NAME, sql);
  }
  
  /**
   * Needs the database field set by open first. Deleting the rows alone would keep the
   * AUTOINCREMENT counter, so resetting sqlite_sequence makes the next insert get id 1 again.
   */
  private void clear(){
    database.execSQL("DELETE FROM " + TABLE_NAME + ";");
    database.execSQL("update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'");
  }
  
  public void close(){
      dbHelper.close();
  }
  
  public void open(){
      database = dbHelper.getWritableDatabase();
  }
  
  public List<GDPhoneAreaCodeInfo> query(){
    this.open();
    List<GDPhoneAreaCodeInfo> list = new ArrayList<GDPhoneAreaCodeInfo>();
    Cursor cursor = null;
    try {
      cursor = database.rawQuery("select * from " + TABLE_NAME, null);
      while (cursor.moveToNext()) {
        GDPhoneAreaCodeInfo info = new GDPhoneAreaCodeInfo();
        String phone = cursor.getString(cursor.getColumnIndex(PHONE_AREA_CODE));
        // A stored string with no comma makes phones[1] throw; the catch logs it and the list
        // keeps only the rows read before it.
        String[] phones = phone.split(",");
        info.setName(phones[0]);
        info.setValue(phones[1]);
        if (phones.length > 2){
          info.setComments(phones[2]);
        }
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
  
  public void save(List<GDPhoneAreaCodeInfo> list){
    this.open();
    this.clear();
    ContentValues cv = null;
    for (GDPhoneAreaCodeInfo info : list) {
            cv = new ContentValues();
            // Null comments are joined as the text null, so name A, value 1 and no comments is
            // stored as A,1,null and read back with the string null as its comments.
            cv.put(PHONE_AREA_CODE, info.getName()+","+info.getValue()+","+info.getComments());
            database.insert(TABLE_NAME, null, cv);
    }
    this.close();
  }
}
