package com.gd.sdk.listener;

/**
 * Member-center callback when the member center does not bind accounts.
 */
public interface GamedreamerMemberListener {
    void onLogout();
}
