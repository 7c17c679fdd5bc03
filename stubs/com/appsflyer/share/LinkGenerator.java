// Stand-in for the AppsFlyer SDK's invite LinkGenerator: builds the long OneLink URL on the device (no link-shortening server) for the OneLink id set on AppsFlyerLib.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LinkGenerator {
    private String referrerUid;
    private String channel;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    LinkGenerator() {
    }

    public LinkGenerator setReferrerUID(String referrerUid) {
        this.referrerUid = referrerUid;
        return this;
    }

    public LinkGenerator setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkGenerator addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public void generateLink(Context context, final CreateOneLinkHttpTask.ResponseListener listener) {
        final String oneLinkId = AppsFlyerLib.getInstance().getAppInviteOneLink();
        final Uri.Builder link = Uri.parse("https://app.onelink.me").buildUpon();
        if (oneLinkId != null && !oneLinkId.isEmpty()) {
            link.appendPath(oneLinkId).appendQueryParameter("pid", "af_app_invites");
            if (referrerUid != null) {
                link.appendQueryParameter("af_referrer_uid", referrerUid);
            }
            if (channel != null) {
                link.appendQueryParameter("af_channel", channel);
            }
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                link.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (oneLinkId == null || oneLinkId.isEmpty()) {
                listener.onResponseError("AppInviteOneLink is not set");
            } else {
                listener.onResponse(link.build().toString());
            }
        });
    }
}
