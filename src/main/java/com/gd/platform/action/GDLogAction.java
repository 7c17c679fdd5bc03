/*
 * Uploads logs to the platform's log endpoints along two paths. gdLogEvent reads stored event
 * lines, adds the push token to each one and posts the batch under request id 502. sendCrashLog
 * and sendAFCrashLog each build a single record of app, device, user, role and server details and
 * post it under id 501, marked native. Every payload is a Base64 JSON array signed with the MD5 of
 * its timestamp plus GDConfig.LOGIN_KEY. When either response handler runs with id 501, the crash
 * log directory is emptied.
 */
package com.gd.platform.action;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDIOUtil;
import com.gd.platform.util.GDUtil;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.android.volley.VolleyError;

public class GDLogAction extends GDAction {
    private static final String TAG = "CrashLog";

    public GDLogAction(Context context) {
        super(context);
    }

    /**
     * On API 26 and above, deletion goes through a Path-based helper that reports failure as an
     * IOException. Older versions fall back to File.delete, which signals failure with a false
     * return. Either way a failure is only logged and never thrown, so one stuck file does not
     * stop the caller's loop.
     */
    private void deleteFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                SystemApiHelper.deleteFileIfExists(file.toPath());
                Log.d(TAG, "Deleted: " + file.getName());
            } catch (IOException e) {
                Log.e(TAG, "Failed to delete: " + file.getAbsolutePath() + ", reason: " + e.getMessage(), e);
            }
        } else {
            if (!file.delete()) {
                Log.e(TAG, "Failed to delete: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * The directory is external files dir, then gamedreamer, the package name and gdcrash. Only
     * its direct children are passed to deleteFile. listFiles returns null when the directory is
     * missing or not a directory, and then nothing is deleted.
     */
    public void deleteCrashLogFile(Context context) {
        String filePath = context.getExternalFilesDir("") + File.separator + "gamedreamer" + File.separator + context.getPackageName() + File.separator + "gdcrash" + File.separator;
        File dir = new File(filePath);
        File[] files = dir.listFiles();

        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    /**
     * Does nothing when readLog returns an empty list.
     */
    public void gdLogEvent() {
        List<String> dataList = GDIOUtil.readLog(context);
        if (dataList.size() > 0) {
            // 推播 token
            GDFCMTokenShare fcmTokenShare = new GDFCMTokenShare(context);
            String noticeToken = fcmTokenShare.get();

            JSONArray jsonArray = new JSONArray();
            for (String i : dataList) {
                try {
                    // Each stored line must be a JSON object. A line that fails to parse is logged
                    // and skipped, so one bad line does not drop the whole batch.
                    JSONObject json = JSON.parseObject(i);
                    json.put("noticeToken", noticeToken);
                    json.put("noticeVersion", "v1");

                    jsonArray.add(json);
                } catch (Exception e) {
                    Log.e(TAG, "Invalid event log skipped", e);
                }
            }

            // If every line was skipped, no request is sent.
            if(jsonArray.size() == 0) return;

            // Base64.DEFAULT wraps output with line breaks. getBytes uses the platform default
            // charset.
            String content = Base64.encodeToString(jsonArray.toString().getBytes(), Base64.DEFAULT);
            String currentTime = System.currentTimeMillis() + "";
            // The signature covers only the timestamp and the key, not the content, so the server
            // can check the sender but not the payload.
            String s = currentTime + GDConfig.LOGIN_KEY;
            String signature = ActionUtil.computeMd5(s);
            HashMap<String, String> map = new HashMap<>();
            map.put("content", content);
            map.put("timestamp", currentTime);
            map.put("signature", signature);
            // Id 502 is not matched by either response handler, so a successful event upload
            // leaves the crash files in place.
            GDPostBean postBean = new GDPostBean(GDUtil.getLogUrl(context), 502, map);
            // All UI and error side effects are turned off because this upload runs in the
            // background.
            postBean.setHandlerError(false);
            postBean.setShowLoading(false);
            postBean.setHandlerService(false);
            postBean.setShowErrorToast(false);
            jsonRequest(postBean);
        }
    }

    /**
     * Takes a SHA-1 digest of each signing certificate and Base64-encodes it. The loop overwrites
     * keyHash, so only the last signature's hash is returned. Returns an empty string if the
     * package is not found, and the DEFAULT flag leaves a trailing newline.
     */
    public String getKeyHash(Context context, String pkgName) {
        String keyHash = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return keyHash;
    }

    @Override
    public void jsonRequestHandle(org.json.JSONObject jsonData, int id, int status, GDPostBean postBean) {
        super.jsonRequestHandle(jsonData, id, status, postBean);
        // Id 501 is used only by the two crash senders, so only a crash upload reaching this
        // handler clears the crash directory. The base handling runs first.
        if (id == 501) {
            deleteCrashLogFile(context);
        }
    }

    @Override
    public void nativeJsonRequestHandler(org.json.JSONObject jsonData, int id, int status, GDPostBean postBean) {
        super.nativeJsonRequestHandler(jsonData, id, status, postBean);
        // Same cleanup as the handler above, for requests sent with setNative(true) as the crash
        // senders do.
        if (id == 501) {
            deleteCrashLogFile(context);
        }
    }

    @Override
    public void requestFailed(VolleyError error, int id, GDPostBean postBean) {
        super.requestFailed(error, id, postBean);
        // Only the cause's message is reported. A VolleyError without a cause adds nothing beyond
        // the base handling.
        Throwable e = error.getCause();
        if (e != null)
            GDDebug.debug(context, "日誌請求錯誤：" + e.getMessage());
    }

    /**
     * Builds a type "4" record with the caller's errorID and reason and an empty stack.
     */
    public void sendAFCrashLog(String errorID, String reason) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", "4");
        data.put("gamecode", GDAppInfo.getInstance().getGameCode(context));
        data.put("sdkVersion", GDAppInfo.getInstance().getSDKVersion(context));
        data.put("gameVersion", GDAppInfo.getInstance().getVersionCode(context));
        data.put("platform", GDAppInfo.getInstance().getPlatform(context));
        data.put("model", Build.MODEL);
        data.put("modelOSVersion", Build.VERSION.RELEASE);
        data.put("time", System.currentTimeMillis() + "");
        // userid stays empty when no user is logged in, and the role lookups below are then made
        // with that empty id.
        String uId = "";
        if (GDAppInfo.getInstance().getUserInfo(context) != null)
            uId = GDAppInfo.getInstance().getUserInfo(context).getUserid();
        data.put("userid", uId);
        // getRoleInfo is called again after the null check. The null guard holds only as long as
        // repeated calls return the same result.
        data.put("roleid", GDAppInfo.getInstance().getRoleInfo(context, uId) != null ? GDAppInfo.getInstance().getRoleInfo(context, uId).getRoleId() : "");
        data.put("rolename", GDAppInfo.getInstance().getRoleInfo(context, uId) != null ? GDAppInfo.getInstance().getRoleInfo(context, uId).getRoleName() : "");
        data.put("servercode", GDAppInfo.getInstance().getServer(context) != null ? GDAppInfo.getInstance().getServer(context).getServercode() : "");
        data.put("errorid", errorID);
        data.put("steps", "");
        data.put("name", "");
        data.put("stack", "");
        data.put("reason", reason);
        JSONArray array = new JSONArray();
        array.add(data);

        // The payload is encoded and signed the same way as in gdLogEvent.
        String content = Base64.encodeToString(array.toString().getBytes(), Base64.DEFAULT);
        String currentTime = System.currentTimeMillis() + "";
        String s = currentTime + GDConfig.LOGIN_KEY;
        String signature = ActionUtil.computeMd5(s);
        HashMap<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("timestamp", currentTime);
        map.put("signature", signature);
        // Id 501 links the response to deleteCrashLogFile in the handlers above.
        GDPostBean postBean = new GDPostBean(GDUtil.getErrorLogUrl(context), 501, map);
        postBean.setNative(true);
        postBean.setHandlerError(false);
        postBean.setShowLoading(false);
        jsonRequest(postBean);
    }

    /**
     * Builds a type "1" record with a fixed errorid of "80000", the given stack lines and an empty
     * reason.
     */
    public void sendCrashLog(ArrayList<String> stack) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", "1");
        data.put("gamecode", GDAppInfo.getInstance().getGameCode(context));
        data.put("sdkVersion", GDAppInfo.getInstance().getSDKVersion(context));
        data.put("gameVersion", GDAppInfo.getInstance().getVersionCode(context));
        data.put("platform", GDAppInfo.getInstance().getPlatform(context));
        data.put("model", Build.MODEL);
        data.put("modelOSVersion", Build.VERSION.RELEASE);
        data.put("time", System.currentTimeMillis() + "");
        String uId = "";
        if (GDAppInfo.getInstance().getUserInfo(context) != null)
            uId = GDAppInfo.getInstance().getUserInfo(context).getUserid();
        data.put("userid", uId);
        data.put("roleid", GDAppInfo.getInstance().getRoleInfo(context, uId) != null ? GDAppInfo.getInstance().getRoleInfo(context, uId).getRoleId() : "");
        data.put("rolename", GDAppInfo.getInstance().getRoleInfo(context, uId) != null ? GDAppInfo.getInstance().getRoleInfo(context, uId).getRoleName() : "");
        data.put("servercode", GDAppInfo.getInstance().getServer(context) != null ? GDAppInfo.getInstance().getServer(context).getServercode() : "");
        data.put("errorid", "80000");
        data.put("steps", "");
        data.put("name", "");
        // fastjson writes the ArrayList as a JSON array of strings inside the record, whereas
        // sendAFCrashLog sends an empty string here.
        data.put("stack", stack);
        data.put("reason", "");
        JSONArray array = new JSONArray();
        array.add(data);

        String content = Base64.encodeToString(array.toString().getBytes(), Base64.DEFAULT);
        String currentTime = System.currentTimeMillis() + "";
        String s = currentTime + GDConfig.LOGIN_KEY;
        String signature = ActionUtil.computeMd5(s);
        HashMap<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("timestamp", currentTime);
        map.put("signature", signature);
        // Posted to the same endpoint with the same id as sendAFCrashLog, so success also empties
        // the crash directory.
        GDPostBean postBean = new GDPostBean(GDUtil.getErrorLogUrl(context), 501, map);
        postBean.setNative(true);
        postBean.setHandlerError(false);
        postBean.setShowLoading(false);
        jsonRequest(postBean);
    }
}
