/*
 * Adapts two callback interfaces to one GdMemberCenterActivity. A click on a bind-channel item
 * goes to onChannelClicked, and a retry on the loading layout calls loadGameGift. It keeps no
 * state beyond the activity given to the constructor.
 */
package com.gd.platform.activity;

import com.gd.platform.adapter.GDMemberCenterBindChannelListAdapter;
import com.gd.platform.dto.GDMemberCenterBindingChannel;
import com.gd.platform.view.GDLoadingLayout;

public final class MemberCenterListener implements GDMemberCenterBindChannelListAdapter.OnItemClickListener, GDLoadingLayout.OnLoadingLayoutListener {
    public final GdMemberCenterActivity activity;

    @Override
    public void onItemClick(GDMemberCenterBindingChannel gDMemberCenterBindingChannel) {
        this.activity.onChannelClicked(gDMemberCenterBindingChannel);
    }

    @Override
    public void onRetryClick() {
        this.activity.loadGameGift();
    }

    public MemberCenterListener(GdMemberCenterActivity gdMemberCenterActivity) {
        this.activity = gdMemberCenterActivity;
    }
}
