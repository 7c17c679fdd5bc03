// Stand-in for Firebase Analytics: logs the events it is given; also sets up appcore.FirebaseApp.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import appcore.FirebaseApp;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            FirebaseApp.initializeApp(context);
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * This only writes the event to logcat and sends nothing, unlike Firebase Analytics.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }

    public static final class Event {
        public static final String PURCHASE = "purchase";

        private Event() {
        }
    }

    public static final class Param {
        public static final String CURRENCY = "currency";
        public static final String ITEMS = "items";
        public static final String ITEM_ID = "item_id";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";

        private Param() {
        }
    }
}
