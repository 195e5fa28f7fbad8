package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing's BillingClient (the Play Billing library is not served by any
 * registry). There is no Play Store to bind to, so every connection ends with BILLING_UNAVAILABLE,
 * the client never becomes ready and no product or purchase is ever returned.
 */
public final class BillingClient {
    /** The response codes the app reads. */
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Builds the client. */
    public static final class Builder {
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    /**
     * Always false here; in Play Billing it turns true once a connection succeeds.
     */
    public boolean isReady() {
        return false;
    }

    /** Answers at once: billing is unavailable here. */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE));
    }

    /** Never connected, so the answer is SERVICE_DISCONNECTED with no products. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>());
    }

    public void endConnection() {
    }
}
