package com.gd.sdk.listener;

import com.gd.gdlib.dto.GDFBFriend;
import java.util.List;

/**
 * Result of fetching the Facebook friends who also play.
 */
public interface GamedreamerFacebookGetInvitableFriListener {
    void onResult(List<GDFBFriend> friends);

    void onFail(String msg);
}
