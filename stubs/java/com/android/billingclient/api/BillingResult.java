package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingResult: a response code.
 */
public final class BillingResult {
    /**
     * Only the code; Play Billing's result also carries a debug message.
     */
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
