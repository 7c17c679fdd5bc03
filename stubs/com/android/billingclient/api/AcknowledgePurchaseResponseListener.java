// Stand-in for Play Billing's AcknowledgePurchaseResponseListener: the answer to an acknowledgement.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
