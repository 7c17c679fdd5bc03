/*
 * Base Activity that carries a result code and data string to GDController on the main thread.
 * handlerCallback logs the pair and posts it as a message. The handler built in onCreate passes
 * msg.what and the text of msg.obj to handlerResult.
 */
package com.gd.platform.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.gd.gdlib.util.GDDebug;
import com.gd.sdk.util.GDController;

public class GDPluginActivity extends Activity {

    protected Handler handler;

    public void handlerCallback(int code, String data) {
        GDDebug.debugs(getActivity(), "handlerCallback", new Object[]{"code:", code}, new Object[]{"json:", data});

        // handler is assigned in onCreate, so this must not be called before onCreate has run.
        Message msg = handler.obtainMessage(code, data);
        handler.sendMessage(msg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so handlerResult runs on the UI thread whichever thread called
        // handlerCallback.
        handler = new Handler(this.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                int what = msg.what;
                String data = msg.obj.toString();
                GDController.getInstance().handlerResult(what, data);
            }
        };
    }

    /**
     * Returns true in this class; subclasses may override it.
     */
    public boolean isBackPressed() {
        return true;
    }

    public Activity getActivity() {
        return this;
    }


}
