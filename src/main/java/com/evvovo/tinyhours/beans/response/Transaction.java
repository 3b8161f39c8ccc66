/*
 * Mutable record of one subscription, made of a product code, purchase and expiry dates, a store
 * token, a platform, a document id and an error text, with plain getters and setters that check
 * nothing.
 */
package com.evvovo.tinyhours.beans.response;

import java.util.Date;

/**
 * Subscription state, stored in Firestore and cached in Subscribe.txt.
 * productId: -1 none, 0 free, 1 Premium monthly, 2 Premium yearly, 3 Plus monthly, 4 Plus yearly,
 * 5 Essential monthly, 6 Essential yearly.
 */
public class Transaction {

    private String docId;
    /**
     * Starts at -1, the "none" value in the table above, so a Transaction built with the no-arg
     * constructor and never given a productId reads as no subscription.
     */
    private int productId = -1;
    private Date purchaseDate;
    /**
     * Null until set, like every other object field of this class.
     */
    private Date expiresDate;
    private String purchaseToken;
    private String platform;
    private String errorMsg;

    public Transaction() {
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(Date purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public Date getExpiresDate() {
        return expiresDate;
    }

    public void setExpiresDate(Date expiresDate) {
        this.expiresDate = expiresDate;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
