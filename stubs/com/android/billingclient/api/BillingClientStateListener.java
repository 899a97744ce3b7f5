// Stand-in for Google Play Billing's BillingClientStateListener.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    /** Disconnected. */
    void a();

    /** Setup finished. */
    void a(BillingResult result);
}
