package com.gd.sdk.listener;

import com.gd.gdlib.invite.GDFaceBookGetAppRequestsResult;

/**
 * Result of reading the player's Facebook app requests.
 */
public interface FacebookGetAppRequestsFromBeanListener {
    void onResult(GDFaceBookGetAppRequestsResult result);
}
