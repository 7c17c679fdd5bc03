/*
 * Requests Android runtime permissions and reports the outcome as an int code through one static
 * callback. requestPermissions stores the callback, uses addPermission to collect permissions not
 * yet granted, and either opens the system request or reports success at once.
 * handlerPermissionResult takes the system's result arrays. It reports success or failure, or
 * shows a dialog that offers a retry of promptable permissions or the app's settings page.
 */
package com.gd.platform.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gd.platform.view.GDTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDPermissions {

    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * Holds the callback from the latest requestPermissions call. Every result, including ones
     * from dialog buttons pressed later, goes to whichever callback is stored at that moment.
     */
    public static GDPermissionCallback mGDPermissionCallback;

    /**
     * 请求成功
     */
    public static final int PERMISSION_SUCCESS = 0;

    /**
     * 请求失败
     */
    public static final int PERMISSION_FAIL = -1;

    /**
     * 请求设置
     */
    public static final int PERMISSION_SETTING = -2;

    /**
     * 检测权限是否已经存在，没有的权限加入列表
     *
     * @param activity    activity对象
     * @param mPermission 权限名称
     * @return true:没有权限且不需要显示说明
     */
    private static boolean addPermission(Activity activity, List<String> permissionsList,
                                         String mPermission) {
        // Only ungranted permissions are added to the list. The return value is true when the
        // rationale is not to be shown, which for an ungranted permission covers both before the
        // first request and after the user chose not to be asked again.
        if (ContextCompat.checkSelfPermission(activity, mPermission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(mPermission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, mPermission)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 处理权限结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void handlerPermissionResult(final Activity activity, final int requestCode,
                                               String[] permissions, int[] grantResults) {
        // shouldShowList collects denied permissions the system will still prompt for, while
        // shouldShow maps every denied permission to its rationale flag.
        final List<String> shouldShowList = new ArrayList<>();
        final Map<String, Boolean> shouldShow = new HashMap<>();
        List<String> mPermissions = new ArrayList<>();

        // Index i pairs permissions[i] with grantResults[i]; only denials are recorded.
        for (int i = 0; i < permissions.length; i++) {

            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                String permission = permissions[i];
                boolean isNeedShow = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permission);
                shouldShow.put(permission, isNeedShow);
                mPermissions.add(permission);
                if (isNeedShow) {
                    shouldShowList.add(permission);
                }
            }
        }

        // Empty result arrays mean the request was cancelled, so failure is reported. Otherwise,
        // when no denials was recorded, success is reported.
        if (permissions.length == 0 || grantResults.length == 0) {
            onHandlerCallback(requestCode, PERMISSION_FAIL);
        } else if (shouldShow.size() == 0) {
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
        } else {
            boolean isAllSetting = false;
            // One denied permission with a false flag, typically one blocked permanently, sends
            // the user to settings. For example, CAMERA denied with true and LOCATION denied with
            // false gives the settings dialog.
            for (Map.Entry<String, Boolean> entry : shouldShow.entrySet()) {
                if (!entry.getValue()) {
                    isAllSetting = true;
                    break;
                }
            }

            if (isAllSetting) {
                new GDTip(activity)
                        .setMessageStr("请在设置中打开权限")
                        .setOnDoubleListenerStr("取消", "确定", new GDTip.DoubleListener() {
                            @Override
                            public void onPositive() {
                                // PERMISSION_SETTING is reported as soon as the settings page
                                // opens, so the callback learns nothing of what the user changes
                                // there.
                                startAppSettings(activity);
                                onHandlerCallback(requestCode, PERMISSION_SETTING);
                            }

                            @Override
                            public void onNegative() {
                                onHandlerCallback(requestCode, PERMISSION_FAIL);
                            }
                        })
                        .show();

            } else {
                new GDTip(activity)
                        .setMessageStr("请在设置中打开权限")
                        .setOnDoubleListenerStr("取消", "重试", new GDTip.DoubleListener() {
                            @Override
                            public void onPositive() {
                                // Retry asks again only for permissions still promptable, using
                                // the stored callback, so the result flows back through
                                // handlerPermissionResult.
                                requestPermissions(activity, requestCode,
                                        shouldShowList.toArray(new String[shouldShowList.size()]),
                                        mGDPermissionCallback);
                            }

                            @Override
                            public void onNegative() {
                                onHandlerCallback(requestCode, PERMISSION_FAIL);
                            }
                        })
                        .show();
            }
        }

    }

    private static void onHandlerCallback(int requestCode, int state) {
        if (mGDPermissionCallback != null) {
            mGDPermissionCallback.onPermissionCallback(requestCode, state);
        }
    }

    /**
     * 请求权限
     *
     * @param activity 上下文
     * @param perms    权限
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] perms,
                                          GDPermissionCallback callback) {
        // Stored before the null check, so a null perms array still replaces the previous callback
        // but reports nothing.
        mGDPermissionCallback = callback;
        if (perms == null) {
            return;
        }
        List<String> permissionsList = new ArrayList<>();
        List<String> listNperm = new ArrayList<>();
        String perm;
        for (int i = 0; i < perms.length; i++) {
            perm = perms[i];

            if (addPermission(activity, permissionsList, perm)) {
                listNperm.add(perm);
            }
        }
        // Both branches request the same ungranted list, so only whether any permission is missing
        // matters. For perms {A, B} with only B granted, {A} is requested; with both granted,
        // success is reported without a system dialog.
        if (listNperm.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    permissionsList.toArray(new String[permissionsList.size()]), requestCode);

        } else {
            if (permissionsList.size() > 0) {
                ActivityCompat.requestPermissions(activity,
                        permissionsList.toArray(new String[permissionsList.size()]), requestCode);
            } else {

                onHandlerCallback(requestCode, PERMISSION_SUCCESS);
            }
        }
    }

    /**
     * App系统设置页
     *
     * @param activity
     */
    private static void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" scheme plus this app's package name targets this app's details page in
        // system settings.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
