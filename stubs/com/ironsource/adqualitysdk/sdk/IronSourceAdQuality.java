// Stand-in for ironSource Ad Quality's IronSourceAdQuality: the user id is only logged.
package com.ironsource.adqualitysdk.sdk;

import android.util.Log;

public final class IronSourceAdQuality {
    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();

    private IronSourceAdQuality() {
    }

    public static IronSourceAdQuality getInstance() {
        return INSTANCE;
    }

    public void changeUserId(String userId) {
        Log.d("IronSourceAdQuality", "changeUserId " + userId);
    }
}
