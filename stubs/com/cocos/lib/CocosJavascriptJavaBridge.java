/* Stand-in for the engine's script bridge: no game runs, so each script sent to it is logged. */
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
