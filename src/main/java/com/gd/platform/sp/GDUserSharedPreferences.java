/*
 * Persists the logged-in user's fields and a timestamp in the private file gd_config_sp, through
 * one editor created in the constructor. saveUser writes the ID, token, session ID, login type,
 * site name and auto flag together and applies them. getUser builds a new User from the same keys,
 * using null for missing strings and 0 for missing ints. The timestamp is stored separately and is
 * not part of User.
 */
package com.gd.platform.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.gd.gdlib.dto.User;

public class GDUserSharedPreferences {
	private static final String FILE_NAME = "gd_config_sp";
	
	private static final String USER_ID = "userId";
	private static final String TOKEN = "token";
	private static final String SESSION_ID = "sessionId";
	private static final String TIMES_TAMP = "timestamp";
	private static final String LOGIN_TYPE = "loginType";
	private static final String IS_AUTO = "is_auto";
	public static final String SITE_NAME = "site_name";
	
	private final SharedPreferences mSharedPreferences;

	/**
	 * Edits from saveUser and setTimesTamp go through this same editor, and each apply writes
	 * whatever it holds.
	 */
	private final SharedPreferences.Editor editor;

	public GDUserSharedPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}

	public String getTimesTamp() {
		return mSharedPreferences.getString(TIMES_TAMP, null);
	}

	public User getUser() {
		User user = new User();
		user.setUserId(mSharedPreferences.getString(USER_ID, null));
		// When no user has been saved, the login type and auto flag read as 0 and the strings as
		// null.
		user.setLoginType(mSharedPreferences.getInt(LOGIN_TYPE, 0));
		user.setToken(mSharedPreferences.getString(TOKEN, null));
		user.setSessionId(mSharedPreferences.getString(SESSION_ID, null));
		user.setSiteName(mSharedPreferences.getString(SITE_NAME, null));
		user.setIsAuto(mSharedPreferences.getInt(IS_AUTO, 0));
		return user;
	}

	public void saveUser(User user) {
		editor.putString(USER_ID, user.getUserId());
		editor.putString(TOKEN, user.getToken());
		editor.putString(SESSION_ID, user.getSessionId());
		editor.putInt(LOGIN_TYPE, user.getLoginType());
		editor.putString(SITE_NAME, user.getSiteName());
		editor.putInt(IS_AUTO, user.getIsAuto());
		// apply writes to disk asynchronously, but getUser on the same preferences sees the new
		// values at once.
		editor.apply();
	}

	public void setTimesTamp(String timesTamp) {
		editor.putString(TIMES_TAMP, timesTamp);
		editor.apply();
	}
}
