/* Stand-in for Play Billing's PurchaseHistoryRecord (part of the unpaid BillingClient stand-in,
 * which finds no purchase history, so none is ever made). */
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
    private final String purchaseToken;
    private final long purchaseTime;

    private PurchaseHistoryRecord(String purchaseToken, long purchaseTime) {
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
