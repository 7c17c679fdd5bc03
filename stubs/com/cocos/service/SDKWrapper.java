/* Stand-in for the engine's service wrapper: no engine services here, so lifecycle calls do nothing. */
package com.cocos.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class SDKWrapper {
    private static final SDKWrapper SHARED = new SDKWrapper();
    private Context context;

    public static SDKWrapper shared() {
        return SHARED;
    }

    /**
     * This only keeps the context; the engine's wrapper also creates its registered service
     * classes here, and its lifecycle methods pass each call on to them.
     */
    public void init(Context context) {
        this.context = context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onBackPressed() {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onDestroy() {}
    public void onLowMemory() {}
    public void onNewIntent(Intent intent) {}
    public void onPause() {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onRestart() {}
    public void onRestoreInstanceState(Bundle savedInstanceState) {}
    public void onResume() {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onStart() {}
    public void onStop() {}
}
