// Stand-in for the in-app billing helper's SkuDetails.
package com.anjlab.android.iab.v3;

public class SkuDetails {
    /** The product id. */
    public final String b;
    /** The price text. */
    public final String p;
    /** The price value. */
    public final double g;
    /** The currency code. */
    public final String f;

    SkuDetails(String productId, String priceText, double price, String currency) {
        b = productId;
        p = priceText;
        g = price;
        f = currency;
    }
}
