package com.gd.sdk.listener;

import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;

/**
 * Login result with the server the account last played on.
 */
public interface GamedreamerLoginListener {
    void onLogin(User user, Server server);
}
