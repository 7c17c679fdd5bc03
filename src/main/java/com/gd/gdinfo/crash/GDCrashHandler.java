/*
 * Replaces the thread default uncaught-exception handler so that a crash is recorded two ways. A
 * JSON object with time, package name and stack trace goes to an optional listener. A plain-text
 * report with package and Build fields is written to a timestamped file under the app's external
 * files directory. After recording, the crashed thread waits one second. The crash then goes to
 * the handler that was default before init, or the process is killed if there was none. Nothing is
 * intercepted until init is called.
 */
package com.gd.gdinfo.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏未捕获异常捕获
 */
public class GDCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "GDCrashHandler";
	/**
	 * Captured by init; when it is null, uncaughtException ends the process itself instead of
	 * delegating.
	 */
	private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
	private Context mContext;
	/**
	 * May be null; uncaughtException calls it only when it is set.
	 */
	private OnUnCaughtExceptionListener mListener;

	public interface OnUnCaughtExceptionListener {
		public void onException(JSONObject message);
	}

	public GDCrashHandler(Context context, OnUnCaughtExceptionListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * 初始化 ，将当前类设置为uncaughtException处理器
	 */
	public void init() {
		// The previous default must be read before this instance replaces it. Otherwise the saved
		// handler would be this object and delegation would recurse into itself.
		mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 收集设备信息 - 使用反射收集Build类的所有字段
	 * 
	 * @param context
	 *            上下文
	 * @return 包含设备信息的Map
	 */
	private Map<String, String> collectDeviceInfo(Context context) {
		// Package entries and Build field names share one map, so a later put with an existing key
		// overwrites the earlier value.
		Map<String, String> infos = new HashMap<String, String>();
		
		// 首先收集包信息
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);

			if (pi != null) {
				String versionName = pi.versionName == null ? "unknown"
						: pi.versionName;
				// From API 28 the long version code is used; older releases fall back to the int
				// versionCode field.
				String versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P 
						? String.valueOf(pi.getLongVersionCode())
						: String.valueOf(pi.versionCode);

				// 保存核心目标字段
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
				infos.put("packageName", context.getPackageName());
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Failed to collect package info", e);
		}

		// 使用反射收集Build类的静态字段
		Field[] fields = Build.class.getDeclaredFields();
		// getDeclaredFields covers only Build's own fields, not nested classes such as
		// Build.VERSION. field.get(null) works because those fields are static; any failure is
		// logged and only that field is skipped.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				Object value = field.get(null);
				// A null value is stored as the text "null" so that the field still appears in the
				// report.
				String fieldValue = value != null ? value.toString() : "null";
				infos.put(field.getName(), fieldValue);
				
				// 同时在日志中打印
				Log.d(TAG, field.getName() + ": " + fieldValue);
			} catch (IllegalAccessException e) {
				Log.e(TAG, "Failed to access field: " + field.getName(), e);
			} catch (Exception e) {
				// 捕获其他可能的异常
				Log.e(TAG, "Error collecting field: " + field.getName(), e);
			}
		}

		return infos;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// This outer try makes sure that, whatever fails while recording, the crash is still
		// passed on or the process is ended.
		try {
			long crashTime = System.currentTimeMillis();
			JSONObject jo = new JSONObject();
			// A failed package lookup jumps straight to its catch. The stack trace and crash file
			// are then skipped, and the listener receives an object holding only "time".
			try {
				jo.put("time", crashTime);
				jo.put("package",
						mContext.getPackageManager().getPackageInfo(
								mContext.getPackageName(), 0).packageName);
				// The stack trace is captured as text through printStackTrace into a StringWriter
				// and stored under the key "er".
				try (StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw)) {
					throwable.printStackTrace(pw);
					jo.put("er", sw.toString());
				}
				// 记录崩溃文件到本地
				saveCrashToFile(mContext, throwable);
			} catch (JSONException e) {
				Log.e(TAG, "GDCrashHandler: JSONException", e);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "GDCrashHandler: PackageManager.NameNotFoundException", e);
			}
			if (mListener != null) {
				mListener.onException(jo);
			}
			pause();
			if (mDefaultCrashHandler != null) {
				mDefaultCrashHandler.uncaughtException(thread, throwable);
			} else {
				// With no previous handler, the process is ended here rather than by simply
				// returning from the handler.
				Process.killProcess(Process.myPid());
			}
		} catch (Exception e) {
			Log.e(TAG, "GDCrashHandler: Error handling uncaught exception", e);
			try {
				if (mDefaultCrashHandler != null) {
					mDefaultCrashHandler.uncaughtException(thread, throwable);
				} else {
					Process.killProcess(Process.myPid());
				}
			} catch (Exception ex) {
				Log.e(TAG, "Fatal error in crash handler", ex);
				// This is the last resort when even delegation throws: the VM exits with status 1.
				System.exit(1);
			}
		}
	}

	/**
	 * 保存崩溃信息到本地文件
	 * 
	 * @param context
	 *            上下文
	 * @param throwable
	 *            异常信息
	 */
	public void saveCrashToFile(Context context, Throwable throwable) {
		// Either null makes the method return with only a log line, and no file is written.
		if (context == null || throwable == null) {
			Log.e(TAG, "saveCrashToFile: context or exception is null");
			return;
		}

		Map<String, String> deviceInfo = collectDeviceInfo(context);
		String report = generateCrashReport(deviceInfo, throwable);
		saveCrashReport(context, report);
	}

	/**
	 * 生成崩溃报告内容
	 * 
	 * @param deviceInfo
	 *            设备信息
	 * @param throwable
	 *            异常信息
	 * @return 崩溃报告字符串
	 */
	private String generateCrashReport(Map<String, String> deviceInfo,
			Throwable throwable) {
		// Layout: a line of 60 '=', a "Crash Report - " title with local time in yyyy-MM-dd
		// HH:mm:ss form, another 60 '=' line, then dash-underlined device and stack-trace
		// sections, and a closing '=' line.
		StringBuilder report = new StringBuilder();
		
		// 添加分隔线和标题
		final int LINE_LENGTH = 60;
		StringBuilder separator = new StringBuilder(LINE_LENGTH);
		for (int i = 0; i < LINE_LENGTH; i++) {
			separator.append("=");
		}
		
		report.append(separator.toString());
		report.append("\nCrash Report - ");
		report.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
		report.append("\n");
		StringBuilder equalsBuilder = new StringBuilder(LINE_LENGTH);
		for (int i = 0; i < LINE_LENGTH; i++) {
			equalsBuilder.append("=");
		}
		report.append(equalsBuilder.toString());
		report.append("\n\n");

		// Device Info
		report.append("Device Information:\n");
		StringBuilder dashes = new StringBuilder(60);
		for (int i = 0; i < 60; i++) {
			dashes.append("-");
		}
		report.append(dashes.toString());
		report.append("\n");
		// Entries follow HashMap iteration order, so the key order can differ between reports.
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			report.append(entry.getKey());
			report.append(" = ");
			report.append(entry.getValue());
			report.append("\n");
		}

		// Stack Trace
		report.append("\nException Stack Trace:\n");
		dashes = new StringBuilder(60);
		for (int i = 0; i < 60; i++) {
			dashes.append("-");
		}
		report.append(dashes.toString());
		report.append("\n");

		// If printing the trace fails, the error message is written in its place so that the
		// report is still saved.
		try (StringWriter stringWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(stringWriter)) {
			throwable.printStackTrace(printWriter);
			report.append(stringWriter.toString());
		} catch (Exception e) {
			Log.e(TAG, "Failed to generate stack trace", e);
			report.append("Error generating stack trace: ");
			report.append(e.getMessage());
			report.append("\n");
		}

		report.append(separator.toString());
		report.append("\n");

		return report.toString();
	}

	/**
	 * 获取崩溃文件目录
	 * 
	 * @param context
	 *            上下文
	 * @return 崩溃文件目录，失败返回null
	 */
	private File getCrashDirectory(Context context) {
		try {
			// Path is <external files>/gamedreamer/<packageName>/gdcrash, where GDApp reads it.
			String dir = context.getExternalFilesDir("") + File.separator
					+ "gamedreamer" + File.separator + context.getPackageName()
					+ File.separator + "gdcrash";

			File crashDir = new File(dir);

			// 如果目录不存在，创建它
			if (!crashDir.exists()) {
				// mkdirs also creates missing parent folders. A false result returns null, and the
				// caller then drops the report.
				boolean created = crashDir.mkdirs();
				if (!created) {
					Log.e(TAG, "Failed to create crash directory: " + dir);
					return null;
				}
				Log.d(TAG, "Crash directory created: " + dir);
			} else if (!crashDir.isDirectory()) {
				// A plain file occupying the path blocks its use as the crash folder, so null is
				// returned.
				Log.e(TAG, "Crash path exists but is not a directory: " + dir);
				return null;
			}

			return crashDir;
		} catch (SecurityException e) {
			Log.e(TAG, "Security exception creating crash directory", e);
			return null;
		} catch (Exception e) {
			Log.e(TAG, "Error creating crash directory", e);
			return null;
		}
	}

	/**
	 * 保存崩溃报告到文件
	 * 
	 * @param context
	 *            上下文
	 * @param report
	 *            崩溃报告内容
	 */
	private void saveCrashReport(Context context, String report) {
		try {
			// 创建时间戳用于文件名
			long timestamp = System.currentTimeMillis();
			String timeStr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
					.format(new Date());
			// Combines the readable time down to seconds with epoch milliseconds. For timestamp
			// 1700000000123 the name ends "-1700000000123.log", so two crashes within the same
			// second get different files.
			String fileName = "GDCrash-" + timeStr + "-" + timestamp + ".log";

			// 获取崩溃文件目录
			File crashDir = getCrashDirectory(context);
			// A null directory means the report is discarded with only a log line.
			if (crashDir == null) {
				Log.e(TAG, "Failed to create crash directory");
				return;
			}

			// 创建File对象
			File file = new File(crashDir, fileName);

			// 写入崩溃报告到文件
			writeReport(report, file);

		} catch (Exception e) {
			Log.e(TAG, "Unexpected error while saving crash report", e);
		}
	}

	/**
	 * 将报告写入文件
	 * 
	 * @param report
	 *            崩溃报告内容
	 * @param file
	 *            目标文件
	 */
	private static void writeReport(String report, File file) {
		// FileOutputStream truncates any existing file with this name. UTF-8 is set explicitly so
		// that the bytes written do not depend on the platform default charset. The three writers
		// are closed in reverse order when the block ends.
		try (FileOutputStream fileOutputStream = new FileOutputStream(file);
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
						fileOutputStream, StandardCharsets.UTF_8);
				BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter)) {
			bufferedWriter.write(report);
			// Flushing before the success log means the message appears only after the buffered
			// text has been handed to the stream.
			bufferedWriter.flush();
			Log.i(TAG, "Crash report saved to: " + file.getAbsolutePath());
		} catch (IOException e) {
			Log.e(TAG, "Failed to write crash report to file: " + file.getAbsolutePath(), e);
		}
	}

	private static void pause() {
		try {
			// Holds the crashing thread for one second before the crash is passed on; an interrupt
			// cuts the wait short.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Log.w(TAG, "Sleep interrupted during crash handling");
			// Catching InterruptedException clears the thread's interrupt flag, so it is set again
			// here for code later on this thread.
			Thread.currentThread().interrupt(); // Restore interrupted status
		}
	}
}
