package com.gd.sdk.listener;

import java.util.HashMap;

/**
 * Member-center callbacks when the member center may bind accounts.
 */
public interface GamedreamerMemberBindListener {
    /**
     * @param bindResult holds "bindType", the channel just bound
     */
    void onBind(HashMap<String, Object> bindResult);

    void onLogout();

    void onClose();
}
