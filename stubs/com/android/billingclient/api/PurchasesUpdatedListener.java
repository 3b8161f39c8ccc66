/* Stand-in for Play Billing's PurchasesUpdatedListener (part of the unpaid BillingClient stand-in). */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
