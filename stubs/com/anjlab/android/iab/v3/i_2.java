// Stand-in for the in-app billing helper com.anjlab.android.iab.v3.BillingProcessor (obfuscated as
// i_2): answers from the PlayStore stand-in, where a purchase is unpaid unless a test let it through.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class i_2 {
    private final o_2 handler;

    public i_2(Context context, String licenseKey, String merchantId, o_2 handler) {
        this.handler = handler;
        // Reports initialized inside the constructor, before it returns, while the real processor
        // does so only after its billing connection is set up.
        handler.a();
    }

    /** Buys a one-time product. */
    public void a(Activity activity, String productId) {
        // The activity is ignored and no purchase screen opens, so the handler hears the outcome
        // before this call returns.
        buy(productId, "inapp");
    }

    /** Subscribes. */
    public void b(Activity activity, String productId) {
        buy(productId, "subs");
    }

    private void buy(String productId, String type) {
        Purchase purchase = PlayStore.buy(productId, type);
        if (purchase == null) {
            handler.a(1, new IllegalStateException("Purchase of " + productId + " not paid"));
        } else {
            handler.a(productId, new PurchaseInfo(purchase.a()));
        }
    }

    /** Loads the owned purchases. */
    public void a(p_2 listener) {
        listener.b();
    }

    /** Subscription details. */
    public void b(List<String> productIds, q_2 listener) {
        listener.a(details(productIds, "subs"));
    }

    /** One-time product details. */
    public void a(List<String> productIds, q_2 listener) {
        listener.a(details(productIds, "inapp"));
    }

    private static List<SkuDetails> details(List<String> productIds, String type) {
        List<SkuDetails> details = new ArrayList<>();
        for (PlayStore.Product product : PlayStore.products(productIds, type)) {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(product.currency()));
            details.add(new SkuDetails(product.id(), format.format(product.price()), product.price(), product.currency()));
        }
        return details;
    }

    /** The billing handler. */
    public interface o_2 {
        /** Initialized. */
        void a();

        /** Billing error. */
        void a(int errorCode, Throwable error);

        /** Purchase history restored. */
        void b();

        /** Purchased. */
        void a(String productId, PurchaseInfo details);
    }

    /** Answers the loading of owned purchases. */
    public interface p_2 {
        /** Failed. */
        void a();

        /** Done. */
        void b();
    }

    /** Answers a details request. */
    public interface q_2 {
        /** Failed. */
        void a(String error);

        void a(List<SkuDetails> details);
    }
}
