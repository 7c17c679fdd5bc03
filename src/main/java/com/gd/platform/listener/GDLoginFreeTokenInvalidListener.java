package com.gd.platform.listener;

import java.util.HashMap;

/**
 * Called when the server rejects the saved free-login token, so the saved login must be dropped
 * and the player sent back to the login screen.
 */
public interface GDLoginFreeTokenInvalidListener {
    void onLoginFreeTokenInvalidListener(HashMap<String, Object> data);
}
