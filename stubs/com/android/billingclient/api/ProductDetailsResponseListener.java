/* Stand-in for Play Billing's ProductDetailsResponseListener (part of the unpaid BillingClient stand-in). */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
