/*
 * Reports the revenue of one ad impression to AppsFlyer. adRevenue maps a free-text mediation name
 * to a MediationNetwork through getMediationNetwork and wraps the amount with a fixed monetization
 * network and USD currency. It then adds user, device and platform values to the extra parameters
 * and logs everything through the shared AppsFlyerLib instance.
 */
package com.gd.sdk.ad;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;

import java.util.HashMap;
import java.util.Map;

public class AfAd {
    private static final String TAG = "IXBEVEL_AfAd";

    /**
     * The revenue is sent as USD and is not converted. A map passed in is filled in place, so the
     * caller sees the added userid, machineId and platform keys afterwards, and any existing
     * entries under those keys are overwritten.
     */
    public static void adRevenue(Context context, String mediationNetwork, double revenue, Map<String, Object> additionalParameters) {
        Log.i(TAG, "adRevenue() called with: context = [" + context + "], mediationNetwork = [" + mediationNetwork + "], revenue = [" + revenue + "], additionalParameters = [" + additionalParameters + "]");
        MediationNetwork mediationNetwork1 = getMediationNetwork(mediationNetwork);
        String monetizationNetwork = "ironsource";
        String currencyId = "USD";
        AFAdRevenueData adRevenueData = new AFAdRevenueData(monetizationNetwork, mediationNetwork1, currencyId, revenue);
        AppsFlyerLib instance = AppsFlyerLib.getInstance();

        // AF 额外需要的参数
        if (additionalParameters == null) {
            // A null map becomes an empty one so the values below can still be added.
            additionalParameters = new HashMap<>();
        }

        GDInfoUser userInfo = GDLib.getInstance().getUserInfo(context);
        // With no logged-in user, the userid key is left out rather than sent as null.
        if (userInfo != null) {
            additionalParameters.put("userid", userInfo.getUserid());
        }
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            additionalParameters.put("machineId", machineID);
        }
        additionalParameters.put("platform", ResLoader.getString(context, "gd_platform"));

        instance.logAdRevenue(adRevenueData, additionalParameters);
    }

    @NonNull
    private static MediationNetwork getMediationNetwork(String mediationNetwork) {
        MediationNetwork mediationNetwork1;
        mediationNetwork = mediationNetwork.toLowerCase();
        if (mediationNetwork.contains("ironsource") || mediationNetwork.contains("is")) {
            mediationNetwork1 = MediationNetwork.IRONSOURCE;
        } else if (mediationNetwork.contains("unity")) {
            mediationNetwork1 = MediationNetwork.UNITY;
        } else if (mediationNetwork.contains("admob") || mediationNetwork.contains("google")) {
            mediationNetwork1 = MediationNetwork.GOOGLE_ADMOB;
        } else if (mediationNetwork.contains("yandex")) {
            mediationNetwork1 = MediationNetwork.YANDEX;
        } else if (mediationNetwork.contains("applovin")) {
            mediationNetwork1 = MediationNetwork.APPLOVIN_MAX;
        } else if (mediationNetwork.contains("chart")) {
            mediationNetwork1 = MediationNetwork.CHARTBOOST;
        } else {
            mediationNetwork1 = MediationNetwork.CUSTOM_MEDIATION;
        }
        return mediationNetwork1;
    }
}
