package com.gd.sdk.listener;

/**
 * Result of gamedreamerStart.
 */
public interface GamedreamerStartListener {
    /**
     * Called once the version check and SDK start have finished; the game may log in.
     */
    void onSuccess();

    /**
     * Called when the SDK asks the game to quit, e.g. after a forced update was refused.
     */
    void onExit();
}
