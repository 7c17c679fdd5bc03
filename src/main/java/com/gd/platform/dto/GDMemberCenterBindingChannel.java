package com.gd.platform.dto;

/**
 * One row of the member center's binding list. bindState is changed in place once the channel
 * has been bound.
 */
public class GDMemberCenterBindingChannel {

    public String channelType;
    public String channelName;
    public boolean bindState;

    public GDMemberCenterBindingChannel(String channelType, String channelName, boolean bindState) {
        this.channelType = channelType;
        this.channelName = channelName;
        this.bindState = bindState;
    }
}
