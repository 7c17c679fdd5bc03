package com.gd.sdk.listener;

import com.gd.gdlib.dto.Server;

/**
 * The server the player picked from the server list.
 */
public interface GamedreamerServerListListener {
    void onServerList(Server server);
}
