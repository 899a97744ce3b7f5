// Stand-in for Google Play Billing's QueryPurchasesParams.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    final String type;

    private QueryPurchasesParams(String type) {
        this.type = type;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String type;

        /** The product type, "inapp" or "subs". */
        public Builder a(String type) {
            this.type = type;
            return this;
        }

        public QueryPurchasesParams a() {
            // An unset type stays null here, while the real builder throws instead.
            return new QueryPurchasesParams(type);
        }
    }
}
