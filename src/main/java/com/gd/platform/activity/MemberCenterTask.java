/*
 * Runnable that calls back into GdMemberCenterActivity when run: task type 0 runs loadMessages,
 * and any other value runs reloadGameGift. Both fields are fixed at construction.
 */
package com.gd.platform.activity;

public final class MemberCenterTask implements Runnable {
    public final int taskType;
    public final GdMemberCenterActivity activity;

    public MemberCenterTask(GdMemberCenterActivity gdMemberCenterActivity, int i) {
        this.taskType = i;
        this.activity = gdMemberCenterActivity;
    }

    @Override
    public final void run() {
        int i = this.taskType;
        switch (i) {
            case 0:
                this.activity.loadMessages();
                return;
            default:
                this.activity.reloadGameGift();
                return;
        }
    }
}
