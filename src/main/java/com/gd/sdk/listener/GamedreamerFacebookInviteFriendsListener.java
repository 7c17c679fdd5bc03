package com.gd.sdk.listener;

import com.gd.gdlib.invite.GDFaceBookInviteFrisResult;

/**
 * Result of inviting Facebook friends.
 */
public interface GamedreamerFacebookInviteFriendsListener {
    void onFaceBookInviteFriendResult(GDFaceBookInviteFrisResult result);
}
