package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's ProductDetails. The stand-in client never returns one.
 */
public final class ProductDetails {
    private ProductDetails() {
    }
}
