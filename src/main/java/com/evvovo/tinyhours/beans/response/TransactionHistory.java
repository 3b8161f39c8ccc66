/*
 * Holds one purchase record; id is the only field with a setter, and the other fields, all
 * strings, are null until filled by other means.
 */
package com.evvovo.tinyhours.beans.response;

//a purchase record of the androidTransactionHistory collection
public class TransactionHistory {

    private String id;
    private String uid;
    private String purchaseToken;
    private String subscriptionId;
    /**
     * Must be parsed, for example with Long.parseLong, before any time comparison, and may be
     * null.
     */
    private String expiryTime;//millis as text

    public TransactionHistory() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getExpiryTime() {
        return expiryTime;
    }
}
