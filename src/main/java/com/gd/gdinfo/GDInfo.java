/*
 * Installs a process-wide crash handler and then stores a machine ID under the app's internal
 * files directory, given a non-null context. A null context becomes a logged warning, not an
 * exception thrown to the caller. Instance methods are reached through a lazily created shared
 * instance. They read back the stored ad tracking ID and machine ID, and build a string map of
 * device, build and display properties.
 */
package com.gd.gdinfo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.gd.gdinfo.crash.GDCrashHandler;
import com.gd.gdinfo.exception.GDInitException;
import com.gd.gdinfo.utils.GDInfoCoreUtil;
import com.gd.gdinfo.utils.GDInfoIOUtil;
import com.gd.sdk.util.GDConstants;

import java.util.HashMap;

public class GDInfo {
	private static final Object LOCK = new Object();
	public static final String TAG = "GDInfo";

	private boolean isInited = false;

	private static GDInfo info = null;

	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static GDInfo getInstance() {
		if (info == null) {
			info = new GDInfo();
		}
		return info;
	}

	/**
	 * The crash handler is installed before the machine ID is saved, so an unchecked exception
	 * escaping the save already reaches it. For a null context, GDInitException is thrown and
	 * caught here, so init returns normally after logging a warning.
	 */
	public static void init(Context context) {
		try {
			if (context != null) {
				initGDUncaughtErrorMonitor(context);

				saveMachineID(context);
			} else {
				throw new GDInitException();
			}
		} catch (GDInitException ve) {
			Log.w(TAG, "Queen is not initialized", ve);
		}
	}

	public static void initGDUncaughtErrorMonitor(final Context context) {
		// LOCK serializes concurrent calls, but each call still installs a new handler that wraps
		// whichever default was set before it.
		synchronized (LOCK) {
			GDCrashHandler crashHandler = null;
			// The reported exception needs no further handling here
			crashHandler = new GDCrashHandler(context, object -> {
			});
			crashHandler.init();
		}
	}

	/**
	 * 保存机器码
	 */
	public static void saveMachineID(Context context) {
		String dir = context.getFilesDir().getAbsolutePath();
		GDInfoCoreUtil.saveMachineID(context, dir, null);
	}

	/**
	 * 获取广告跟踪ID
	 */
	public String getADVID(Context context) {
		// Returns the contents read from the file named by GDConstants.GD_ADV_ID_FILE in the
		// internal files directory, with no parsing.
		String dir = context.getFilesDir().getAbsolutePath();
		String data = GDInfoIOUtil.readFile(dir, GDConstants.GD_ADV_ID_FILE);
		return data;
	}

	public String getMachineID(Context context) {
		return GDInfoCoreUtil.getMachineID(context);
	}

	/**
	 * The keys imei, screenLayoutSize and mccmnc are always empty strings. Numeric display values
	 * become strings by concatenation with "", so a density of 2.75 is stored as "2.75".
	 */
	public HashMap<String, String> getPhoneInfo(Context context) {
		HashMap<String, String> resultMap = new HashMap<>();
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		resultMap.put("adnroidID", androidId);
		resultMap.put("imei", "");
		resultMap.put("buildBrand", Build.BRAND);
		resultMap.put("buildCpuAbi", Build.CPU_ABI);
		resultMap.put("buildDevice", Build.DEVICE);
		resultMap.put("buildManufacturer", Build.MANUFACTURER);
		resultMap.put("buildModel", Build.MODEL);
		resultMap.put("buildVersion", Build.VERSION.SDK);
		resultMap.put("buildProduct", Build.PRODUCT);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		resultMap.put("density", dm.density + "");
		resultMap.put("widthPixels", dm.widthPixels + "");
		resultMap.put("heightPixels", dm.heightPixels + "");
		resultMap.put("xDpi", dm.xdpi + "");
		resultMap.put("yDpi", dm.ydpi + "");
		resultMap.put("screenLayoutSize", "");
		// Only the country part of the locale is stored, such as "US" for en_US, and it is empty
		// when the locale has no country.
		resultMap.put("locale", context.getResources().getConfiguration().locale.getCountry());
		resultMap.put("os", Build.VERSION.RELEASE);
		resultMap.put("mccmnc", "");
		return resultMap;
	}
}
