package com.gd.platform.listener;

/**
 * Called when the player confirms the warning shown before binding, to start binding that
 * channel.
 */
public interface OnBindingActionListener {
    void onBindingAction(String channelType);
}
