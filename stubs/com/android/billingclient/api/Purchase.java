/* Stand-in for Play Billing's Purchase (part of the unpaid BillingClient stand-in, which finds no
 * purchase, so none is ever made). */
package com.android.billingclient.api;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String purchaseToken;
    private final String signature;
    private final long purchaseTime;
    private final int purchaseState;
    private final boolean acknowledged;

    /**
     * Private and never called, so no Purchase can exist here, unlike Play Billing, which makes
     * one from purchase data.
     */
    private Purchase(String purchaseToken, String signature, long purchaseTime, int purchaseState, boolean acknowledged) {
        this.purchaseToken = purchaseToken;
        this.signature = signature;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
