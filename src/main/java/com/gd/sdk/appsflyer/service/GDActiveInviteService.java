/*
 * Runs the invite-activity network work for two intent actions, using a cache stored through
 * GDAFActiveInviteSharedPreferences. The callback action sends a callback for each cached entry
 * not yet called back. The reward action gathers entries that are called back but not rewarded and
 * sends one reward request with their activity ids joined by commas. GDAppsFlyerAction reports
 * results through update, which routes by request type: a successful callback (2) marks matching
 * entries isCallback, and a successful reward (3) marks them isReward and reports true to the
 * invitation rewards listener. Each reward failure path clears GDApiCallUtil's
 * isInvitationRewardsCall flag and reports false.
 */
package com.gd.sdk.appsflyer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gd.gdcore.core.GData;
import com.gd.gdlib.util.GDDebug;
import com.gd.sdk.IXBEVEL;
import com.gd.sdk.action.GDAppsFlyerAction;
import com.gd.sdk.appsflyer.Util;
import com.gd.sdk.appsflyer.dto.ActiveInviteRewardBean;
import com.gd.sdk.appsflyer.dto.CacheBean;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;
import com.gd.sdk.util.GDApiCallUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public class GDActiveInviteService extends IntentService implements Observer {
    private static final String TAG = "IXBEVEL_AppsFlyer";

    /**
     * The name passed to super names the IntentService worker thread.
     */
    public GDActiveInviteService() {
        super("GDActiveInviteRewardService");
    }

    /**
     * Actions that onHandleIntent dispatches on; EXTRA_PARAM1 carries the platform string for the
     * reward action only.
     */
    private static final String ACTION_CALLBACK = "com.gd.sdk.appsflyer.service.action.CALLBACK";
    private static final String ACTION_REWARD = "com.gd.sdk.appsflyer.service.action.REWARD";
    private static final String EXTRA_PARAM1 = "com.gd.sdk.appsflyer.service.extra.PARAM1";

    /**
     * Starts this service to send the cached invite callbacks. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionCallBack(Context context) {
        Intent intent = new Intent(context, GDActiveInviteService.class);
        intent.setAction(ACTION_CALLBACK);
        context.startService(intent);
    }

    /**
     * Starts this service to request the invite rewards. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionReward(Context context, String strIntent) {
        // strIntent travels as EXTRA_PARAM1 and reaches handleActionReward as its platform
        // argument.
        Intent intent = new Intent(context, GDActiveInviteService.class);
        intent.putExtra(EXTRA_PARAM1, strIntent);
        intent.setAction(ACTION_REWARD);
        context.startService(intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent, or one with any other action, is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CALLBACK.equals(action)) {
                handleActionCallBack();
            } else if (ACTION_REWARD.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                handleActionReward(param1);
            }
        }
    }

    /**
     * Sends a callback for every cached invite that has not been called back yet.
     */
    private void handleActionCallBack() {
        GDAFActiveInviteSharedPreferences mSP = new GDAFActiveInviteSharedPreferences(GDActiveInviteService.this);
        HashMap<String, CacheBean> mCacheMap = mSP.getCacheMap();
        GDAppsFlyerAction appsFlyerAction = new GDAppsFlyerAction(GDActiveInviteService.this);
        // Registering this service as observer is what routes the HTTP results back into update;
        // each handler makes its own action object and registers again.
        appsFlyerAction.addObserver(this);
        Iterator<String> iterator = mCacheMap.keySet().iterator();
        while (iterator.hasNext()) {
            CacheBean cacheBean = mCacheMap.get(iterator.next());
            GDDebug.debug(this,"CallBack:cacheBean = {" + (cacheBean != null ? cacheBean.toString() : "null!") + "}");
            // Null entries and ones already called back are skipped, so running the action again
            // only resends pending callbacks.
            if (cacheBean != null && !cacheBean.isCallback) {
                appsFlyerAction.activeInviteCallBack(cacheBean.mCallbackBean);
            }
        }
    }

    /**
     * Shared failure path for rewards: clears the in-progress flag before telling the listener
     * false. IXBEVEL.sInvitationRewardsListener must be set, since it is dereferenced directly.
     */
    private void onFailureCallBack(){
        GDApiCallUtil.getInstance().isInvitationRewardsCall = false;
        IXBEVEL.sInvitationRewardsListener.onRewardResult(false);
    }

    /**
     * Requests the rewards for all called back but not yet rewarded invites.
     */
    private void handleActionReward(String platform) {
        GDAFActiveInviteSharedPreferences mSP = new GDAFActiveInviteSharedPreferences(GDActiveInviteService.this);
        HashMap<String, CacheBean> mCacheMap = mSP.getCacheMap();
        GDAppsFlyerAction appsFlyerAction = new GDAppsFlyerAction(GDActiveInviteService.this);
        appsFlyerAction.addObserver(this);
        StringBuilder activityIds = new StringBuilder();
        for (String key : mCacheMap.keySet()) {
            CacheBean cacheBean = mCacheMap.get(key);
            GDDebug.debug(this,"Reward:cacheBean = {" + (cacheBean != null ? cacheBean.toString() : "null!") + "}");
            // Only entries already called back and not yet rewarded qualify. A missing per-entry
            // reward bean is built and saved back to the cache, but the request sent below uses a
            // new bean built for all ids together.
            if (cacheBean != null && cacheBean.isCallback && !cacheBean.isReward) {
                if (cacheBean.mRewardBean == null) {
                    cacheBean.mRewardBean = Util.buildRewardBean(cacheBean.mCallbackBean.activityid, platform, GDActiveInviteService.this);
                    mSP.saveCacheBeanToMap(cacheBean);
                }
                // Each id is followed by a comma; with ids a and b the builder holds "a,b,".
                activityIds.append(cacheBean.mCallbackBean.activityid).append(",");
            }
        }
        String activityIdStr = activityIds.toString();
        // With no qualifying entry, no request is sent and the listener hears false at once.
        if (activityIdStr.equals("")){
            onFailureCallBack();
        }else{
            Log.d(TAG, "handleActionReward: activityIds= {"+activityIdStr.substring(0, activityIds.length() - 1)+"}");
            // The substring drops the trailing comma, so "a,b," of length 4 becomes "a,b". The
            // builder's length is used, which equals the string's length.
            ActiveInviteRewardBean rewardBean = Util.buildRewardBean(activityIdStr.substring(0, activityIds.length() - 1), platform, GDActiveInviteService.this);
            appsFlyerAction.activeInviteReward(rewardBean);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg is cast to GData without a check; the request type then picks the handler.
        GData mData = (GData) arg;
        if (mData.isSuccess()) {
            onHttpSuccess(mData.getRequestType(), mData);
        } else {
            onHttpError(mData.getRequestType(), mData);
        }
    }

    // requestType 2: invite callback, 3: invite reward
    private void onHttpError(int requestType, GData data) {
        // Only a failed reward request is reported. A failed callback (type 2) leaves the entry's
        // isCallback false, so a later callback action sends it again.
        if (requestType == 3) {
            onFailureCallBack();
        }
    }

    private void onHttpSuccess(int requestType, GData data) {
        // The response map must hold an Integer under code for this cast to unbox. 1000 is the
        // only code treated as success in either branch.
        int code = (int) data.getData().get("code");
        if (requestType == 2) {
            if (code == 1000) {
                String activity_id = (String) data.getData().get("activity_id");
                GDAFActiveInviteSharedPreferences mSP = new GDAFActiveInviteSharedPreferences(GDActiveInviteService.this);
                HashMap<String, CacheBean> mCacheMap = mSP.getCacheMap();
                for (String key : mCacheMap.keySet()) {
                    CacheBean bean = mCacheMap.get(key);
                    // Every cached entry whose callback activityid equals the returned activity_id
                    // is flagged and saved, so entries sharing an id are all marked.
                    if (bean.mCallbackBean.activityid.equals(activity_id)) {
                        bean.isCallback = true;
                        mSP.saveCacheBeanToMap(bean);
                    }
                }
            }
        } else if (requestType == 3) {
            if (code == 1000) {
                String activityIdStr = (String) data.getData().get("activity_id");
                // A success code without activity_id is still reported as a failure.
                if (activityIdStr == null) {
                    onFailureCallBack();
                    return;
                }
                // The returned ids are split on commas, so "a,b" gives a and b, and each id is
                // matched against every cached entry. Entries whose ids are not returned keep
                // isReward false and qualify for the next reward action.
                String[] activityIds = activityIdStr.split(",");
                GDAFActiveInviteSharedPreferences mSP = new GDAFActiveInviteSharedPreferences(GDActiveInviteService.this);
                HashMap<String, CacheBean> mCacheMap = mSP.getCacheMap();
                for (String id : activityIds) {
                    for (String key : mCacheMap.keySet()) {
                        CacheBean bean = mCacheMap.get(key);
                        if (bean.mCallbackBean.activityid.equals(id)) {
                            bean.isReward = true;
                            mSP.saveCacheBeanToMap(bean);
                        }
                    }
                }
                // Success is reported only after all matching entries are saved.
                GDApiCallUtil.getInstance().isInvitationRewardsCall = false;
                IXBEVEL.sInvitationRewardsListener.onRewardResult(true);
            } else {
                onFailureCallBack();
            }
        }
    }

}
