/*
 * Posted to the WebView to show one of WebPayClient's two toasts: kind 0 shows the opening app
 * toast, and any other value shows the not installed toast.
 */
package com.gd.sdk.activity;

public final class WebPayToastRunnable implements Runnable {
    public final int kind;
    public final GdWPActivity.WebPayClient webPayClient;

    public WebPayToastRunnable(GdWPActivity.WebPayClient webPayClient, int i) {
        this.kind = i;
        this.webPayClient = webPayClient;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.webPayClient.showOpeningAppToast();
                break;
            default:
                this.webPayClient.showAppNotInstalledToast();
                break;
        }
    }
}
