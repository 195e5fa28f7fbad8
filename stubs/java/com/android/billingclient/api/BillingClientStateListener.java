package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingClientStateListener: told how a connection attempt ended.
 */
public interface BillingClientStateListener {
    /**
     * Play Billing's listener also has onBillingServiceDisconnected; this stub lacks it.
     */
    void onBillingSetupFinished(BillingResult billingResult);
}
