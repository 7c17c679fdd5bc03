// Stand-in for the AppsFlyer SDK's CreateOneLinkHttpTask (only its listener is used).
package com.appsflyer;

public final class CreateOneLinkHttpTask {
    private CreateOneLinkHttpTask() {
    }

    public interface ResponseListener {
        void onResponse(String oneLinkUrl);

        void onResponseError(String error);
    }
}
