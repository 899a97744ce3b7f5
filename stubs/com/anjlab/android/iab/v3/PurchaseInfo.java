// Stand-in for the in-app billing helper's PurchaseInfo: e is its purchase data.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    public final PurchaseData e;

    PurchaseInfo(String orderId) {
        e = new PurchaseData(orderId);
    }

    public static class PurchaseData {
        /** The order id. */
        public final String b;

        PurchaseData(String orderId) {
            b = orderId;
        }
    }
}
