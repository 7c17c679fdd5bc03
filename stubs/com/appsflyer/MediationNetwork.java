// Stand-in for the AppsFlyer SDK's MediationNetwork.
package com.appsflyer;

public enum MediationNetwork {
    IRONSOURCE,
    UNITY,
    GOOGLE_ADMOB,
    YANDEX,
    APPLOVIN_MAX,
    CHARTBOOST,
    CUSTOM_MEDIATION
}
