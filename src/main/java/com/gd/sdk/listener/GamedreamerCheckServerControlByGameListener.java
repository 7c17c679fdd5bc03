package com.gd.sdk.listener;

import com.gd.gdlib.dto.Server;

/**
 * Result of a server check whose outcome the game handles itself.
 */
public interface GamedreamerCheckServerControlByGameListener {
    void onCheckServerSuccess(Server server);

    /**
     * @param code the failure code as text
     */
    void onCheckServerFail(String code);
}
