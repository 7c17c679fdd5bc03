/*
 * Suppresses repeated API calls through one shared instance. Each check method asks isRecentCall
 * whether the same named call was accepted less than REPLY_TIME milliseconds ago. All methods
 * share a single last-call name and timestamp. The public boolean flags are neither read nor
 * written here.
 */
package com.gd.sdk.util;

public class GDApiCallUtil {
    private static final GDApiCallUtil ourInstance = new GDApiCallUtil();
    /**
     * Repeat window for isRecentCall, in milliseconds.
     */
    public final static int REPLY_TIME = 500;

    public boolean isBindCall = false;
    public boolean isCheckServerCall = false;
    public boolean isServerListCall = false;
    public boolean isAppReviewCall = false;
    public boolean isInviteLinkCall = false;
    public boolean isInvitationRewardsCall = false;
    public boolean isStartCall = false;
    public boolean isLoginCall = false;

    private String lastCalledApi = "";
    private long lastCallTimeStamp = 0;

    /**
     * Only the latest name is remembered, so alternating calls A, B, A are never flagged. A repeat
     * inside the window returns true and leaves the timestamp unchanged, so the window runs from
     * the last accepted call. Same-name calls at 0, 300 and 600 ms give false, true, false,
     * because 600 − 0 is not below 500. The lastCallTimeStamp > 0 test lets the very first call
     * through.
     */
    private boolean isRecentCall(String apiName) {
        long now = System.currentTimeMillis();
        if (lastCalledApi.equals(apiName) && (lastCallTimeStamp > 0) && (now - lastCallTimeStamp < REPLY_TIME)) {
            return true;
        }

        lastCallTimeStamp = now;
        lastCalledApi = apiName;
        return false;
    }

    public static GDApiCallUtil getInstance() {
        return ourInstance;
    }

    private GDApiCallUtil() {
    }

    public boolean checkCSReplyCall() {
        return isRecentCall("CS");
    }

    public boolean checkCheckServerReplyCall() {
        return isRecentCall("CheckServer");
    }

    public boolean checkFacebookShareImageReplyCall() {
        return isRecentCall("FacebookShareImage");
    }

    public boolean checkFacebookShareUrlReplyCall() {
        return isRecentCall("FacebookShareUrl");
    }

    public boolean checkLineShareReplyCall() {
        return isRecentCall("LineShare");
    }

    public boolean checkMemberCenterReplyCall() {
        return isRecentCall("MemberCenter");
    }

    public boolean checkPayReplyCall() {
        return isRecentCall("Pay");
    }

    public boolean checkSinglePayReplyCall() {
        return isRecentCall("SinglePay");
    }

    public boolean checkStartGameForEventRecordedCall() {
        return isRecentCall("StartGameForEventRecorded");
    }

    public boolean checkWebPayReplyCall() {
        return isRecentCall("WebPay");
    }

    public boolean checkWhatsAppReplyCall() {
        return isRecentCall("WhatsApp");
    }
}
