package com.gd.platform.pay.billingv3.listener;

/**
 * Result of claiming a Google Play pre-registration reward with the platform.
 */
public interface PlatformPreRegistrationRewardsListener {
    /**
     * @param purchaseToken the token of the reward purchase the claim was for
     */
    void onResult(boolean success, String purchaseToken);
}
