// Stand-in for Google Play Billing's BillingClient (obfuscated names): connects at once and answers
// from the PlayStore stand-in.
package com.android.billingclient.api;

import android.content.Context;

public class BillingClient {
    private boolean ready;

    private BillingClient() {
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    /** Connects; the setup answers OK at once. */
    public void a(BillingClientStateListener listener) {
        ready = true;
        listener.a(new BillingResult(0));
    }

    public boolean b() {
        return ready;
    }

    /** Ends the connection. */
    public void a() {
        ready = false;
    }

    /** Answers OK with the owned purchases of the asked type. */
    public void a(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.a(new BillingResult(0), PlayStore.owned(params.type));
    }

    public static class Builder {
        public Builder a(PurchasesUpdatedListener listener) {
            // The listener is ignored here, so no purchase update ever reaches it, unlike the real
            // builder, which keeps it.
            return this;
        }

        /** Enables pending purchases. */
        public Builder b() {
            return this;
        }

        public BillingClient a() {
            return new BillingClient();
        }
    }
}
