/* Stand-in for Play Billing's BillingClientStateListener (part of the unpaid BillingClient stand-in). */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
