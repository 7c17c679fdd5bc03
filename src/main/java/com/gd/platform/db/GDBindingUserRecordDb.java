/*
 * Stores, per user id, which login accounts are bound (phone, email, Facebook, LINE, Google,
 * Twitter, Apple, WhatsApp) in one SQLite table inside its own database file. Each public call
 * runs open(), does its work through the shared database field, then runs close(), so no
 * connection is held between calls. The private helpers run inside that window and never open or
 * close on their own. save looks the user up first and then either inserts a full row or rewrites
 * the existing one.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.db.GDSQLiteHelper;
import com.gd.platform.dto.GDBindingUserRecord;

public class GDBindingUserRecordDb {
   /**
    * Column names. Each *_TYPE_* column holds an int flag and each *_ACCOUNT column holds an
    * account name, matching the int and String setters on GDBindingUserRecord. Google, Twitter,
    * Apple and WhatsApp have only an account column.
    */
   public static String USER_BINDING_USER_ID = "gd_user_user_id";
   public static String USER_BINDING_TYPE_PHONE = "gd_user_type_phone";
   public static String USER_BINDING_PHONE_ACCOUNT = "gd_user_phone_account";
   public static String USER_BINDING_TYPE_EMAIL = "gd_user_type_email";
   public static String USER_BINDING_EMAIL_ACCOUNT = "gd_user_email_account";
   public static String USER_BINDING_TYPE_FACEBOOK = "gd_user_type_facebook";
   public static String USER_BINDING_FACEBOOK_ACCOUNT = "gd_user_facebook_account";
   public static String USER_BINDING_TYPE_LINE = "gd_user_type_line";
   public static String USER_BINDING_LINE_ACCOUNT = "gd_user_line_account";
   public static String USER_BINDING_GOOGLE_ACCOUNT = "gd_user_google_account";
   public static String USER_BINDING_TWITTER_ACCOUNT = "gd_user_twitter_account";
   public static String USER_BINDING_APPLE_ACCOUNT = "gd_user_apple_account";
   public static String USER_BINDING_WHATSAPP_ACCOUNT = "gd_user_whatsapp_account";
   private final GDSQLiteHelper dbHelper;
   /**
    * open() sets this field, and every read and write goes through it. queryInner, updateInner and
    * clear use it without opening it, so they are valid only between open() and close().
    */
   private SQLiteDatabase database;
   public static final String TABLE_NAME = "gd_user_binding_account";
   private static final int VERSION = 8;

   /**
    * Every column is declared varchar, including the type flags. Integers put into them are stored
    * as text, and query turns them back into numbers with getInt. The user id column has no UNIQUE
    * constraint, so keeping one row per user relies on save checking before it inserts.
    */
   public static String sql =
         " CREATE TABLE " + TABLE_NAME + " (" + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
               + USER_BINDING_USER_ID + " varchar, "
               + USER_BINDING_TYPE_PHONE + " varchar, "
               + USER_BINDING_PHONE_ACCOUNT + " varchar, "
               + USER_BINDING_TYPE_EMAIL + " varchar, "
               + USER_BINDING_EMAIL_ACCOUNT + " varchar, "
               + USER_BINDING_TYPE_FACEBOOK + " varchar, "
               + USER_BINDING_FACEBOOK_ACCOUNT + " varchar, "
               + USER_BINDING_TYPE_LINE + " varchar, "
               + USER_BINDING_LINE_ACCOUNT + " varchar, "
               + USER_BINDING_GOOGLE_ACCOUNT + " varchar, "
               + USER_BINDING_TWITTER_ACCOUNT + " varchar, "
               + USER_BINDING_APPLE_ACCOUNT + " varchar, "
               + USER_BINDING_WHATSAPP_ACCOUNT + " varchar );";

   public GDBindingUserRecordDb(Context context) {
      // Each instance gets its own helper over login_binding_record.db, and that helper is handed
      // VERSION and the create statement above.
      dbHelper = new GDSQLiteHelper(context, VERSION, "login_binding_record.db", TABLE_NAME,
          sql);
   }

   /**
    * 清空记录表
    */
   private void clear() {
      // Removes every row, then resets this table's AUTOINCREMENT counter in sqlite_sequence so
      // the next insert gets id 1 again. It needs open() to have run first.
      String sql = "DELETE FROM " + TABLE_NAME + ";";
      database.execSQL(sql);

      String update = "update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'";
      database.execSQL(update);
   }

   /**
    * 关闭数据库连接
    */
   public void close() {
      // The database field is not cleared here, which is why query and save each call open() again
      // at their start instead of reusing it.
      dbHelper.close();
   }

   /**
    * 打开数据库连接
    */
   public void open() {
      // A writable handle is fetched even for reads, because save runs its lookup and its write
      // through the same handle.
      database = dbHelper.getWritableDatabase();
   }


   /**
    * 查询记录
    */
   public GDBindingUserRecord query(String userId) {
       // This method opens and closes around its own read, so callers do not call open() for it.
       open();
      Cursor cursor = null;
      GDBindingUserRecord record = null;
      try {
         // userId is passed as a bound argument rather than spliced into the SQL text.
         cursor = database.rawQuery(
             "select * from " + TABLE_NAME + " where " + USER_BINDING_USER_ID + "=?",
             new String[]{userId});
         // If several rows share the user id, each pass replaces record, so the last row returned
         // wins. With no match, record stays null.
         while (cursor.moveToNext()) {
            record = new GDBindingUserRecord();
            record.setUserId(cursor.getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));
            record.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
            record.setUserPhoneName(
                cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));
            record.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
            record.setUserEmailName(
                cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));
            record.setUserTypeFacebook(
                cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
            record.setUserFacebookName(
                cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
            record.setUserTypeLine(
                cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_LINE)));
            record.setUserLineName(
                cursor.getString(cursor.getColumnIndex(USER_BINDING_LINE_ACCOUNT)));
            record.setUserGoogleName(
                cursor.getString(cursor.getColumnIndex(USER_BINDING_GOOGLE_ACCOUNT)));
            record.setUserTwitterName(
                cursor.getString(cursor.getColumnIndex(USER_BINDING_TWITTER_ACCOUNT)));
            record.setUserAppleName(
                    cursor.getString(cursor.getColumnIndex(USER_BINDING_APPLE_ACCOUNT)));
            record.setUserWhatsAppName(
                    cursor.getString(cursor.getColumnIndex(USER_BINDING_WHATSAPP_ACCOUNT)));
         }
      } catch (Exception e) {
         // The error is only printed. The method then returns whatever record held: null if the
         // failure came before the first row, otherwise a record whose later fields may be unset.
         e.printStackTrace();
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
      // This line runs after a failure too, because the catch swallows the exception.
      close();
      return record;

   }

      /**
       * 查询记录
       */
      private GDBindingUserRecord queryInner(String userId) {
          // This is the same read as query but with no open() or close(). The caller must already
          // have opened the database, and it keeps control of the connection, as save does.
          Cursor cursor = null;
         GDBindingUserRecord record = null;
         try {
             cursor = database.rawQuery(
                    "select * from " + TABLE_NAME + " where " + USER_BINDING_USER_ID + "=?",
                    new String[]{userId});
             while (cursor.moveToNext()) {
                 record = new GDBindingUserRecord();
                 record.setUserId(cursor.getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));
                 record.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
                 record.setUserPhoneName(
                         cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));
                 record.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
                 record.setUserEmailName(
                         cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));
                 record.setUserTypeFacebook(
                         cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
                 record.setUserFacebookName(
                         cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
                 record.setUserTypeLine(
                         cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_LINE)));
                 record.setUserLineName(
                         cursor.getString(cursor.getColumnIndex(USER_BINDING_LINE_ACCOUNT)));
                 record.setUserGoogleName(
                         cursor.getString(cursor.getColumnIndex(USER_BINDING_GOOGLE_ACCOUNT)));
                 record.setUserTwitterName(
                         cursor.getString(cursor.getColumnIndex(USER_BINDING_TWITTER_ACCOUNT)));
                 record.setUserAppleName(
                         cursor.getString(cursor.getColumnIndex(USER_BINDING_APPLE_ACCOUNT)));
                 record.setUserWhatsAppName(
                         cursor.getString(cursor.getColumnIndex(USER_BINDING_WHATSAPP_ACCOUNT)));
             }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if (cursor != null) {
               cursor.close();
            }
         }
         return record;

      }


      /**
    * 保存记录
    */
      public void save(GDBindingUserRecord record) {
       // open() runs first so the lookup and the following insert or update share one handle.
       open();
       // This is an upsert by user id: no row means insert, and a found row means update. If the
       // lookup throws, it returns null, so the insert path is taken.
       GDBindingUserRecord query = queryInner(record.getUserId());
       if (query == null) {
          // 新增记录
           ContentValues values = new ContentValues();
           // The insert writes all 13 named columns and leaves the id to AUTOINCREMENT.
           values.put(USER_BINDING_USER_ID, record.getUserId());
           values.put(USER_BINDING_TYPE_PHONE, record.getUserTypePhone());
           values.put(USER_BINDING_PHONE_ACCOUNT, record.getUserPhoneName());
           values.put(USER_BINDING_TYPE_EMAIL, record.getUserTypeEmail());
           values.put(USER_BINDING_EMAIL_ACCOUNT, record.getUserEmailName());
           values.put(USER_BINDING_TYPE_FACEBOOK, record.getUserTypeFacebook());
           values.put(USER_BINDING_FACEBOOK_ACCOUNT, record.getUserFacebookName());
           values.put(USER_BINDING_TYPE_LINE,record.getUserTypeLine());
           values.put(USER_BINDING_LINE_ACCOUNT,record.getUserLineName());
           values.put(USER_BINDING_GOOGLE_ACCOUNT,record.getUserGoogleName());
           values.put(USER_BINDING_TWITTER_ACCOUNT,record.getUserTwitterName());
           values.put(USER_BINDING_APPLE_ACCOUNT,record.getUserAppleName());
           values.put(USER_BINDING_WHATSAPP_ACCOUNT,record.getUserWhatsAppName());
           database.insert(TABLE_NAME, null, values);

       } else {
          // 更新记录
        updateInner(record);
       }
       close();
    }


    private void updateInner(GDBindingUserRecord record){
       // Rewrites every column except the user id from record, so a null account name in record
       // clears the stored one. The WHERE clause matches on user id, so every row with that id is
       // updated. The caller must have called open().
       ContentValues values = new ContentValues();
       values.put(USER_BINDING_TYPE_PHONE,record.getUserTypePhone());
       values.put(USER_BINDING_PHONE_ACCOUNT,record.getUserPhoneName());
       values.put(USER_BINDING_TYPE_EMAIL,record.getUserTypeEmail());
       values.put(USER_BINDING_EMAIL_ACCOUNT,record.getUserEmailName());
       values.put(USER_BINDING_TYPE_FACEBOOK,record.getUserTypeFacebook());
       values.put(USER_BINDING_FACEBOOK_ACCOUNT,record.getUserFacebookName());
       values.put(USER_BINDING_TYPE_LINE,record.getUserTypeLine());
       values.put(USER_BINDING_LINE_ACCOUNT,record.getUserLineName());
       values.put(USER_BINDING_GOOGLE_ACCOUNT,record.getUserGoogleName());
       values.put(USER_BINDING_TWITTER_ACCOUNT,record.getUserTwitterName());
       values.put(USER_BINDING_APPLE_ACCOUNT,record.getUserAppleName());
       values.put(USER_BINDING_WHATSAPP_ACCOUNT,record.getUserWhatsAppName());
       //更新数据库
       database.update(TABLE_NAME,values,USER_BINDING_USER_ID + "=?",new String[]{record.getUserId()});
    }
}
