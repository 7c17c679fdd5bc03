/*
 * Wraps Firebase Analytics as one process-wide instance that tags SDK events with the device's
 * machine ID and a platform string read from resources. init must run first. It captures those two
 * values, logs an SDK_AD_init event, then sets up remote config: it applies fetch settings, loads
 * default key/value pairs from an XML resource into the defaults cache, and starts a fetch. When
 * the fetch completes, six risk flags are read and each true one is logged as its own prediction_
 * event. Every public event method checks that init stored an analytics instance, then builds a
 * Bundle from its arguments plus machineId and platform and logs it under a fixed event name.
 */
package com.gd.sdk.firebase.analytics;

import taskhelpers.TaskSuccessContinuation;

import taskcallbacks.DefaultsSetter;
import taskcallbacks.FetchContinuation;

import remoteconfig.ConfigCallable;
import remoteconfig.FirebaseRemoteConfig;
import remoteconfig.ConfigSettings;
import remoteconfig.ConfigSettingsBuilder;
import remoteconfig.RemoteConfigComponent;

import configinternal.ConfigCacheClient;
import configinternal.ConfigFetchHandler;
import configinternal.ContainerBuilder;
import configinternal.ConfigContainer;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.app.GDAppInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import appcore.FirebaseApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import executors.AppExecutor;

/**
 * @why :   將Firebase Anallytics封裝成GDSDK用
 */

public class GDFirebaseAnalytics {
    private static final String TAG = "IXBEVEL_FirebaseAnalytics";
    /**
     * Created eagerly when the class loads. The private constructor makes this the only instance,
     * so the fields below are shared by every caller of getInstance.
     */
    private static final GDFirebaseAnalytics ourInstance = new GDFirebaseAnalytics();
    /**
     * Read from the gd_platform string resource in init. It may stay null, and the event methods
     * still put it into their bundles as is.
     */
    private String mPlatform;
    /**
     * Set once in init from GDAppInfo. The event methods add it as machineId only when it is
     * non-empty.
     */
    private String mMachineID;

    /**
     * Stays null until init gets past FirebaseAnalytics.getInstance, and checkInit keys off
     * exactly this field.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Assigned in firebaseRemoteInit and read again later inside the fetch completion listener.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    /**
     * Each of these six names is used twice: as the remote config key that is read, and as the
     * suffix of the event logged when that key is true.
     */
    private static final String ANDROID_SPEND_HIGH_RISK = "android_spend_highrisk";
    private static final String ANDROID_SPEND_MID_RISK = "android_spend_midrisk";
    private static final String ANDROID_SPEND_LOW_RISK = "android_spend_lowrisk";
    private static final String ANDROID_CHURN_HIGH_RISK = "android_churn_highrisk";
    private static final String ANDROID_CHURN_MID_RISK = "android_churn_midrisk";
    private static final String ANDROID_CHURN_LOW_RISK = "android_churn_lowrisk";
    /**
     * Prepended to a risk key to form the event name; for example, ANDROID_CHURN_MID_RISK becomes
     * the event prediction_android_churn_midrisk.
     */
    private static final String PREDICTION = "prediction_";

    private GDFirebaseAnalytics() {
    }

    public static GDFirebaseAnalytics getInstance() {
        return ourInstance;
    }

    /**
     * Returns true when the instance is not ready, which is the reverse of what the name might
     * suggest. Every public event method returns early on true, so calls made before a successful
     * init only log an error and send nothing.
     */
    private boolean checkInit() {
        if (this.mFirebaseAnalytics == null) {
            Log.e(TAG, "sendEvent: GDFirebaseAnalytics Not initialized！Call init() first.");
            return true;
        }
        return false;
    }

    /**
     * One try block covers all of initialization. If FirebaseAnalytics.getInstance throws,
     * mFirebaseAnalytics stays null and every later event call is rejected by checkInit. A failure
     * after that point still leaves analytics usable.
     */
    public void init(final Context activity) {
        try {
            mPlatform = ResLoader.getString(activity, "gd_platform");
            // 取得 Google Analytics Instance
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

            Bundle params = new Bundle();
            mMachineID = GDAppInfo
                    .getInstance()
                    .getMachineID(activity);
            // Omits the machineId key entirely for an empty ID rather than sending an empty
            // string.
            if (!mMachineID.isEmpty()) {
                params.putString("machineId", mMachineID);
            }

            // Unlike the later event methods, init checks the platform for null and empty before
            // adding it.
            if (mPlatform != null && !mPlatform.isEmpty()) {
                params.putString("platform", mPlatform);
            }
            mFirebaseAnalytics.logEvent("SDK_AD_init", params);
            // Runs last, so any synchronous exception thrown while setting up remote config
            // reaches the catch below. By then the analytics instance and the SDK_AD_init event
            // are already in place.
            firebaseRemoteInit(activity);
        } catch (Exception e) {
            Log.e(TAG, "GDFirebaseAnalytics 初始化失敗，請檢查google-services.json文件、包名以及build.gradle配置!");
            Log.e(TAG, "GDFirebaseAnalytics initialized false! Check the google-services.json、build.gradle and PackageName!", e);
        }

    }

    /**
     * Sets up remote config in three stages, and the caller never waits on any of them. First it
     * submits settings, then it stores XML defaults through a task chain, then it starts a fetch
     * whose listener turns the risk flags into events. Because only the listener reads the flags,
     * prediction events can appear at any time after init returns.
     */
    private void firebaseRemoteInit(Context context) {
        AppExecutor directExecutor = AppExecutor.INSTANCE;

        // Takes the default remote config instance from the component registry of the default
        // FirebaseApp.
        mFirebaseRemoteConfig = ((RemoteConfigComponent) FirebaseApp.getInstance().get(RemoteConfigComponent.class)).getDefault();

        // Apply default config settings
        ConfigSettingsBuilder settingsBuilder = new ConfigSettingsBuilder();
        // Copies only the minimum fetch interval from a freshly built ConfigSettingsBuilder, then
        // hands the settings to the config's own executor. The returned task is not awaited.
        ConfigSettings configSettings = new ConfigSettings();
        configSettings.minimumFetchIntervalInSeconds = settingsBuilder.minimumFetchIntervalInSeconds;
        Tasks.call(mFirebaseRemoteConfig.executor, new ConfigCallable(0, mFirebaseRemoteConfig, configSettings));

        // Read the default key/value entries from the XML resource
        int defaultsXmlId = ResLoader.getXmlIdByName(context, "gd_remote_config_defaults");
        Context configContext = mFirebaseRemoteConfig.context;
        HashMap<String, String> defaultsMap = new HashMap<>();
        try {
            Resources resources = configContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser xml = resources.getXml(defaultsXmlId);
                int eventType = xml.getEventType();
                String currentTag = null;
                String key = null;
                String value = null;
                // A small state machine. START_TAG remembers the tag name, TEXT fills key or value
                // depending on that name, and the END_TAG of an entry commits the pair. For
                // example, <entry><key>a</key><value>true</value></entry> yields the pair a=true.
                // A repeated key overwrites the earlier value in the HashMap.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            // An entry missing its key or its value is dropped with a warning
                            // instead of being stored with null.
                            if (key != null && value != null) {
                                defaultsMap.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // Resets key and value after every entry, so a partial pair cannot
                            // leak into the next entry.
                            key = null;
                            value = null;
                        }
                        // Clearing the tag on any closing tag ensures that text between elements
                        // is not mistaken for key or value content.
                        currentTag = null;
                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                        switch (currentTag) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            // Text inside any tag other than key or value is ignored after a
                            // warning.
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Pairs committed before a parse error remain in defaultsMap and are still stored by
            // the next block.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        // Store the defaults in the defaults cache
        try {
            ContainerBuilder containerBuilder = ConfigContainer.newBuilder();
            // The flat map becomes the configs JSON of the defaults container, so every default is
            // a string value.
            containerBuilder.configsJson = new JSONObject(defaultsMap);
            ConfigContainer defaultsContainer = containerBuilder.build();

            ConfigCacheClient defaultsCache = mFirebaseRemoteConfig.defaultConfigsCache;
            Executor cacheExecutor = defaultsCache.executorService;
            // The first call runs on the cache's executor. The DefaultsSetter step runs on the
            // same executor only if that call succeeds, and the final continuation runs on
            // directExecutor. Nothing waits on this chain, so the fetch below can start before the
            // defaults are stored.
            Tasks.call(cacheExecutor, new ConfigCallable(1, defaultsCache, defaultsContainer))
                    .onSuccessTask(cacheExecutor, new DefaultsSetter(4, defaultsCache, defaultsContainer))
                    .onSuccessTask(directExecutor, new TaskSuccessContinuation(4));
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
        }

        // Fetch the remote values
        ConfigFetchHandler fetchHandler = mFirebaseRemoteConfig.fetchHandler;
        // The stored minimum fetch interval comes from the metadata preferences, or from the
        // handler's default constant when none has been saved.
        long minimumFetchInterval = fetchHandler.metadataClient.sharedPreferences.getLong(
                "minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
        // Copies the handler's custom headers so that adding the fetch-type header does not alter
        // the handler's own map.
        HashMap<String, String> fetchHeaders = new HashMap<>(fetchHandler.customHttpHeaders);
        fetchHeaders.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        // The fetch continues from the cached fetched-configs task on the handler's executor. The
        // completion listener is attached with no executor, so under the Play Services Tasks API
        // it runs on the main thread.
        Task cachedFetchTask = fetchHandler.fetchedConfigsCache.get();
        cachedFetchTask.continueWithTask(fetchHandler.executor, new FetchContinuation(fetchHandler, minimumFetchInterval, fetchHeaders))
                .onSuccessTask(directExecutor, new TaskSuccessContinuation(5))
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.d(TAG, "fetchAndActivate , onComplete().");
                        if (task.isSuccessful()) {
                            Log.d(TAG, "fetchAndActivate , task success.");
                        } else {
                            Log.d(TAG, "fetchAndActivate , task failed.");
                        }

                        boolean android_spend_highrisk =
                                mFirebaseRemoteConfig.getBoolean(ANDROID_SPEND_HIGH_RISK);
                        boolean android_spend_midrisk =
                                mFirebaseRemoteConfig.getBoolean(ANDROID_SPEND_MID_RISK);
                        boolean android_spend_lowrisk =
                                mFirebaseRemoteConfig.getBoolean(ANDROID_SPEND_LOW_RISK);
                        boolean android_churn_highrisk =
                                mFirebaseRemoteConfig.getBoolean(ANDROID_CHURN_HIGH_RISK);
                        boolean android_churn_midrisk =
                                mFirebaseRemoteConfig.getBoolean(ANDROID_CHURN_MID_RISK);
                        boolean android_churn_lowrisk =
                                mFirebaseRemoteConfig.getBoolean(ANDROID_CHURN_LOW_RISK);


                        Log.d(TAG, "fetchAndActivate\n" +
                                ANDROID_SPEND_HIGH_RISK + ":" + android_spend_highrisk + "\n" +
                                ANDROID_SPEND_MID_RISK + ":" + android_spend_midrisk + "\n" +
                                ANDROID_SPEND_LOW_RISK + ":" + android_spend_lowrisk + "\n" +
                                ANDROID_CHURN_HIGH_RISK + ":" + android_churn_highrisk + "\n" +
                                ANDROID_CHURN_MID_RISK + ":" + android_churn_midrisk + "\n" +
                                ANDROID_CHURN_LOW_RISK + ":" + android_churn_lowrisk + "\n"
                        );

                        // The six flags are checked independently, so several events can fire at
                        // once. For example, spend_highrisk and churn_lowrisk both true produce
                        // two events. These events carry no parameters, so unlike the other events
                        // they have no machineId or platform.
                        if (android_spend_highrisk) {
                            mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_SPEND_HIGH_RISK, null);
                        }
                        if (android_spend_midrisk) {
                            mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_SPEND_MID_RISK, null);
                        }
                        if (android_spend_lowrisk) {
                            mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_SPEND_LOW_RISK, null);
                        }
                        if (android_churn_highrisk) {
                            mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_CHURN_HIGH_RISK, null);
                        }
                        if (android_churn_midrisk) {
                            mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_CHURN_MID_RISK, null);
                        }
                        if (android_churn_lowrisk) {
                            mFirebaseAnalytics.logEvent(PREDICTION + ANDROID_CHURN_LOW_RISK, null);
                        }


                    }
                });
    }

    /**
     * Logs the login event with user ID, login type, first-login flag and view type, all as string
     * parameters.
     */
    public void loginEvent(String isFirst, String userId, String LoginType, String loginViewType) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("userid", userId);
        params.putString("login_type", LoginType);
        params.putString("isFirst", isFirst);
        params.putString("loginViewType", loginViewType);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        // Every event method adds platform unconditionally from here on, even when mPlatform is
        // null.
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("login", params);
    }

    /**
     * Logs sign_up with the user, the role and the registration method.
     */
    public void regNewAccountEvent(String userId, String regNewAccountWay, String roleId, String roleName) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("userid", userId);
        params.putString("roleid", roleId);
        params.putString("rolename", roleName);
        params.putString("regNewAccountWay", regNewAccountWay);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("sign_up", params);
    }

    /**
     * Converts the integer price to a string and delegates with the currency fixed at TWD. For
     * example, 150 becomes "150" and is parsed back to 150.0 as the value. The delegate repeats
     * the init check.
     */
    public void purchaseEvent(int price, String userid, String orderId) {
        if (checkInit()) return;
        purchaseEvent(userid, "TWD", String.valueOf(price), orderId);
    }

    /**
     * The price must parse as a double. A null or non-numeric string makes Double.parseDouble
     * throw before anything is logged.
     */
    public void purchaseEvent(String userid, String currencyCode, String price, String orderId) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
        params.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode);
        params.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(price));
        // Builds a one-element items array whose only item ID is the order ID.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, orderId);
        params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{bundle});
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
    }

    /**
     * The first argument is sent under the roleid key.
     */
    public void shareSuccessEvent(String userid, String rolename) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("roleid", userid);
        params.putString("rolename", rolename);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("share", params);
    }

    /**
     * Logs click_login with the chosen login type.
     */
    public void clickLoginEvent(String loginType) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("loginType", loginType);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("click_login", params);
    }

    /**
     * Logs enter_payment with only machineId and platform.
     */
    public void enterSDKPayCenterEvent() {
        if (checkInit()) return;
        Bundle params = new Bundle();
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("enter_payment", params);
    }


    /**
     * Logs open_sdk_startview with the first-launch flag.
     */
    public void openSdkStartViewEvent(String isFirst) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("isFirst", isFirst);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("open_sdk_startview", params);
    }

    /**
     * Logs sdk_startview_finish with the same first-launch flag as the opening event.
     */
    public void sdkStartViewFinish(String isFirst) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("isFirst", isFirst);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("sdk_startview_finish", params);
    }

    /**
     * Logs show_sdk_loginview with the first-launch flag and the view type.
     */
    public void openLoginView(String isFirst, String loginViewType) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("isFirst", isFirst);
        params.putString("loginViewType", loginViewType);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("show_sdk_loginview", params);
    }

    /**
     * Logs sdk_start_login with the first-launch flag, view type and login type.
     */
    public void startLogin(String isFirst, String loginViewType, String loginType) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("isFirst", isFirst);
        params.putString("loginViewType", loginViewType);
        params.putString("loginType", loginType);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("sdk_start_login", params);
    }

    /**
     * Logs sdk_login_fail with the login type and the error message as given.
     */
    public void loginFailEvent(String loginType, String errorMsg) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("loginType", loginType);
        params.putString("errorMsg", errorMsg);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("sdk_login_fail", params);
    }

    /**
     * Logs sdk_plugin_finish with the first-launch flag.
     */
    public void sdkPluginFinish(String isFirst) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("isFirst", isFirst);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("sdk_plugin_finish", params);
    }

    /**
     * Logs start_game with the role and the server code.
     */
    public void startGameEvent(String roleid, String rolename, String servercode) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("roleid", roleid);
        params.putString("rolename", rolename);
        params.putString("servercode", servercode);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("start_game", params);
    }

    /**
     * Logs create_role with the role ID and name.
     */
    public void newRoleEvent(String roleid, String rolename) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("roleid", roleid);
        params.putString("rolename", rolename);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("create_role", params);
    }

    /**
     * Logs save_role. The level is passed through as a string, not a number.
     */
    public void saveRoleEvent(String roleid, String rolename, String rolelevel) {
        if (checkInit()) return;
        Bundle params = new Bundle();
        params.putString("roleid", roleid);
        params.putString("rolename", rolename);
        params.putString("rolelevel", rolelevel);
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("save_role", params);
    }


    /**
     * Logs gd_first_open with only machineId and platform.
     */
    public void firstOpenEvent() {
        if (checkInit()) return;
        Bundle params = new Bundle();
        if (!mMachineID.isEmpty()) {
            params.putString("machineId", mMachineID);
        }
        params.putString("platform", mPlatform);
        mFirebaseAnalytics.logEvent("gd_first_open", params);
    }

    /**
     * @param eventName 事件名稱
     * @param params    擴充事件的Map，可以不填以null取代，SDK會自動將machineID和platform帶入。
     */
    public void sendEvent(String eventName, Map<String, Object> params) {
        if (checkInit()) return;
        Bundle firebaseParams = new Bundle();
        if (!mMachineID.isEmpty()) {
            firebaseParams.putString("machineId", mMachineID);
        }
        // The SDK values go in first. A caller key named machineId or platform therefore
        // overwrites them.
        firebaseParams.putString("platform", mPlatform);
        if (params != null) {
            for (String key : params.keySet()) {
                // Every value is sent as its toString result, so the Integer 5 arrives as the
                // string "5". A null value throws NullPointerException, and the event is then not
                // logged at all.
                firebaseParams.putString(key, Objects.requireNonNull(params.get(key)).toString());
            }
        }
        mFirebaseAnalytics.logEvent(eventName, firebaseParams);
    }
}
