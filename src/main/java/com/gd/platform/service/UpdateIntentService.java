/*
 * Performs a one-time cleanup of duplicate user records, gated by a version stored in
 * GDUpdateSharePreferences. While the stored version is below LASTED_VERSION, it loads every
 * record from GDUserRecordDb, groups the records by user ID and picks records to delete in each
 * group of two or more. For the current user's group, taken from GDAppInfo, it deletes records
 * whose login type or third type differs from the user's. For other users it keeps only the record
 * with the highest login type. It then deletes the chosen records by user ID and user name and
 * saves LASTED_VERSION, so later runs skip the work.
 */
package com.gd.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.db.GDUserRecordDb;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.sdk.sp.GDUpdateSharePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class UpdateIntentService extends IntentService {
    private static final String TAG = "IXBEVEL_UpdateService";

    public static final int LASTED_VERSION = 1;

    public UpdateIntentService() {
        super("UpdateIntentService");
    }

    /**
     * Starts this service. If the service is already performing a task
     * this request will be queued.
     *
     * @see IntentService
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, UpdateIntentService.class);
        context.startService(intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        GDUpdateSharePreferences sp = new GDUpdateSharePreferences(getApplicationContext());
        int version = sp.getVersion();
        Log.d(TAG, "onHandleIntent: version = " + version);
        // A stored version of 0 against LASTED_VERSION 1 runs the cleanup; once 1 is saved, this
        // method does nothing.
        if (version < LASTED_VERSION) {
            GDUserRecordDb db = new GDUserRecordDb(getApplicationContext());
            List<GDUserRecordInfo> list = db.query();

            // An empty table still saves the version, so the check does not repeat.
            if (list.isEmpty()) {
                Log.d(TAG, "onHandleIntent: list is empty.");
                save(sp);
                return;
            }

            HashMap<String, List<GDUserRecordInfo>> map = new HashMap<>();


            // Records with the same user ID share one list, in the order the query returned them.
            for (GDUserRecordInfo temp : list) {
                List<GDUserRecordInfo> tempInfoList = map.get(temp.getUserId());
                if (tempInfoList == null) {
                    tempInfoList = new ArrayList<>();
                }
                tempInfoList.add(temp);
                map.put(temp.getUserId(), tempInfoList);
            }

            ArrayList<GDUserRecordInfo> deleteInfoList = new ArrayList<>();
            for (String item : map.keySet()) {
                List<GDUserRecordInfo> infoList = map.get(item);
                if (infoList.size() < 2) {
                    // 不可能为0,只有1个不用排序了
                    continue;
                }

                Log.d(TAG, "userId=" + item + ",infoList.size=" + infoList.size());

                // The current user is looked up for each group and matched to the group key with
                // Objects.equals, so a null ID on either side compares without throwing.
                GDInfoUser user = GDAppInfo.getInstance().getUserInfo(getApplicationContext());
                if (Objects.equals(user.getUserid(), item)) {
                    for (GDUserRecordInfo temp : infoList) {
                        // A record is deleted unless both its login type and its third type match
                        // the user's; if no record in the group matches, the whole group is
                        // deleted.
                        if (temp.getUserLoginType() != user.getLoginType() || (temp.getUserLoginType() == user.getLoginType() && temp.getThirdType() != user.getThirdType())) {
                            deleteInfoList.add(temp);
                        }
                    }
                } else {
                    // 登录类型最大的记录保留，其余删除
                    GDUserRecordInfo repertory = infoList.get(0);
                    // Trace: with login types [2,3,1], 2 is kept first, 3 is greater so 2 is
                    // deleted and 3 kept, then 1 is not greater and is deleted, leaving 3. On a
                    // tie the earlier record is kept.
                    for (int i = 1; i < infoList.size(); i++) {
                        if (infoList.get(i).getUserLoginType() > repertory.getUserLoginType()) {
                            deleteInfoList.add(repertory);
                            repertory = infoList.get(i);
                        } else {
                            deleteInfoList.add(infoList.get(i));
                        }
                    }
                }
            }

            // Deletes run only after every group has been decided.
            for (GDUserRecordInfo temp : deleteInfoList) {
                Log.d(TAG, "del:" + temp.toString());
                db.delete(temp.getUserId(), temp.getUserName());
            }

            // The version is saved only after the deletes; if anything above throws, the save is
            // skipped and the cleanup runs again on the next start.
            save(sp);

        }
    }

    private void save(GDUpdateSharePreferences sp) {
        sp.save(LASTED_VERSION);
    }
}
