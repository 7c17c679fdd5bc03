/*
 * Stores the game server recorded for each user in a single-table SQLite database, keyed by user
 * id. save opens the database, uses query to see whether a row for the id exists, then calls
 * insert or update and closes. insert, update and query work on the database field directly and so
 * need open called first; queryByUid wraps query with that open and close.
 */
package com.gd.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.db.GDSQLiteHelper;
import com.gd.platform.dto.GDUserServer;

public class GDUserServerRecordDb {
	
	private final GDSQLiteHelper dbHelper;
	  private SQLiteDatabase database;
	  
	  private static final int VERSION = 1;
	  public static final String TABLE_NAME = "gd_server_record";
	  public static String USER_ID = "ge_user_id";
	  public static String GAME_CODE = "gd_game_code";
	  public static String SERVER_PORT = "gd_server_port";
	  public static String SERVER_CODE = "gd_server_code";
	  public static String SERVER_ADDRESS = "gd_server_address";
	  public static String SERVER_STATUS = "gd_server_status";
	  public static String SERVER_NAME = "gd_server_name";
	  
	  public static String sql = " CREATE TABLE " + TABLE_NAME + " (" 
	         + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
	         + USER_ID + " varchar ,"
	         + GAME_CODE + " varchar ,"
	         + SERVER_PORT + " varchar ,"
	         + SERVER_CODE + " varchar ,"
	         + SERVER_ADDRESS + " varchar ,"
	         + SERVER_STATUS + " varchar ,"
	         + SERVER_NAME + " varchar"
	         + " );";
	  
	  public GDUserServerRecordDb(Context context){
		    dbHelper = new GDSQLiteHelper(context,VERSION, "user_server_record.db", TABLE_NAME, sql);
		  }
	  
	  public void close(){
		      dbHelper.close();
		  }
	  
	  public void open(){
	      database = dbHelper.getWritableDatabase();
	  }
	  
	  /**
	   * Needs open first. The column list names the server name before the address, and the bound
	   * values follow that same order, so both must change together.
	   */
	  public void insert(GDUserServer user) {
	    StringBuffer sb = new StringBuffer();
	    sb.append("INSERT INTO ").append(TABLE_NAME).append(" (")
	    .append(USER_ID).append(", ")
	    .append(GAME_CODE).append(", ")
	    .append(SERVER_PORT).append(", ")
	    .append(SERVER_CODE).append(", ")
	    .append(SERVER_NAME).append(", ")
	    .append(SERVER_ADDRESS).append(", ")
	    .append(SERVER_STATUS).append(") VALUES (?, ?, ?, ?, ?, ?, ?)");
	    database.execSQL(sb.toString(), new Object[]{user.getUserid(), user.getGamecode(),
	    		user.getPort(),user.getServercode(),user.getServerName(),
	    		user.getAddress(),user.getStatus()});
	    
	  }
	  
	  /**
	   * Returns the last row read for userId, or null when none matches. Status sits in a varchar
	   * column but is read with getInt, so SQLite converts the stored text to a number.
	   */
	  public GDUserServer query(String userId) {
	    StringBuffer sb = new StringBuffer();
	    sb.append("SELECT * FROM ").append(TABLE_NAME)
	    .append(" WHERE ").append(USER_ID)
	    .append(" = ?");
	    
	    GDUserServer user = null;
	    Cursor cursor = null;
	    try {
	      cursor = database.rawQuery(sb.toString(), new String[]{userId});
	      while (cursor.moveToNext()) {
	        user = new GDUserServer();
	        GDUserServer info = user;
	        info.setUserid(cursor.getString(cursor.getColumnIndex(USER_ID)));
	        info.setGamecode(cursor.getString(cursor.getColumnIndex(GAME_CODE)));
	        info.setServercode(cursor.getString(cursor.getColumnIndex(SERVER_CODE)));
	        info.setPort(cursor.getString(cursor.getColumnIndex(SERVER_PORT)));
	        info.setAddress(cursor.getString(cursor.getColumnIndex(SERVER_ADDRESS)));
	        info.setStatus(cursor.getInt(cursor.getColumnIndex(SERVER_STATUS)));
	        info.setServerName(cursor.getString(cursor.getColumnIndex(SERVER_NAME)));
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	      // Any user object built before the failure is returned, possibly with only some fields
	      // set; the finally block still closes the cursor first.
	      return user;
	    } finally{
	      if (cursor!=null) cursor.close();
	    }
	    return user;
	    
	  }
	  
	  public GDUserServer queryByUid(String userId){
		  this.open();
		  GDUserServer info = this.query(userId);
		  this.close();
		  return info;
	  }
	  
	  /**
	   * The existence check and the write run inside one open and close, since both insert and
	   * update need the database that open sets.
	   */
	  public void save(GDUserServer info){
		    this.open();
		    GDUserServer s = this.query(info.getUserid());
		    if (s == null){
		    	this.insert(info);
		    }else{
		    	this.update(info);
		    }
		    this.close();
		  }
	  
	  /**
	   * Needs open first. Values bind in the SET order, with the user id last for the where
	   * clause; every row with this user id gets the new values, and rows for other users are
	   * untouched.
	   */
	  public void update(GDUserServer info){
		  StringBuffer sb = new StringBuffer();
		  sb.append("UPDATE ").append(TABLE_NAME)
		  .append(" SET ")
		  .append(GAME_CODE).append(" = ?, ")
		  .append(SERVER_CODE).append(" = ?, ")
		  .append(SERVER_PORT).append(" = ?, ")
		  .append(SERVER_ADDRESS).append(" = ?, ")
		  .append(SERVER_STATUS).append(" = ?, ")
		  .append(SERVER_NAME).append(" = ?  where ")
		  .append(USER_ID).append(" = ?");
		   database.execSQL(sb.toString(), new Object[]{info.getGamecode(), info.getServercode(),
			    		info.getPort(),info.getAddress(),info.getStatus(),info.getServerName(),info.getUserid()});
	  }
}
