// Stand-in for Play Billing's acknowledgement listener (outside code that cannot run here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
