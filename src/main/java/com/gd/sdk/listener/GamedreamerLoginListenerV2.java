package com.gd.sdk.listener;

import com.gd.gdlib.dto.User;

/**
 * Login result without a server; used when no GamedreamerLoginListener is set.
 */
public interface GamedreamerLoginListenerV2 {
    void onLogin(User user);
}
