package com.gd.platform.util;

import android.os.Handler;

/**
 * Process-wide slot for the member centre's Handler, so the message list can tell it that a
 * message was read. Null while no member centre is open.
 */
public class GDMessageHandler {
    private static GDMessageHandler instance;
    private Handler handler;

    private GDMessageHandler() {
    }

    public static synchronized GDMessageHandler getInstance() {
        if (instance == null) {
            instance = new GDMessageHandler();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
