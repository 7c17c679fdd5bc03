package com.gd.sdk.listener;

import com.gd.gdlib.dto.Server;

/**
 * Result of a server check.
 */
public interface GamedreamerCheckServerListener {
    void onCheckServer(Server server);
}
