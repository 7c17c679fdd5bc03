package com.gd.platform.listener;

import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;

/**
 * Result of GDLoginGetServer: the logged-in user and the server found for them. The server is
 * empty when none could be found.
 */
public interface GDLoginGetServerListener {
    void onLoginGetServer(User user, Server server);
}
