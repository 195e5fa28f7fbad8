package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's ProductDetailsResponseListener: receives a product query's answer.
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
