/* Stand-in for Play Billing's AcknowledgePurchaseResponseListener (part of the unpaid BillingClient stand-in). */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
