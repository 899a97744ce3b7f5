// Stand-in for Google Play Billing's Purchase.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final List<String> products;
    private final String orderId;
    final String type;

    Purchase(List<String> products, String orderId, String type) {
        this.products = products;
        this.orderId = orderId;
        this.type = type;
    }

    /** The product ids. */
    public List<String> c() {
        return products;
    }

    /** The order id. */
    public String a() {
        return orderId;
    }
}
