// Stand-in for Google Play's billing backend, behind both billing stand-ins (BillingClient and the
// in-app billing helper com.anjlab.android.iab.v3.i_2). It holds one catalogue and one account,
// empty at start. Nothing is ever paid: a purchase goes through only after a test's own call to
// letThrough() for that product.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlayStore {
    /** A catalogue entry; type is "inapp" or "subs". */
    public record Product(String id, String type, double price, String currency) {
    }

    private static final Map<String, Product> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Set<String> letThrough = new HashSet<>();
    private static int orders;

    private PlayStore() {
    }

    public static synchronized void add(String id, String type, double price, String currency) {
        catalogue.put(id, new Product(id, type, price, currency));
    }

    /** For tests only: the next purchase of this product is paid. */
    public static synchronized void letThrough(String id) {
        letThrough.add(id);
    }

    /** For tests only: an empty store again. */
    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        letThrough.clear();
    }

    /** The asked products of that type that the catalogue holds. */
    public static synchronized List<Product> products(List<String> ids, String type) {
        List<Product> found = new ArrayList<>();
        for (String id : ids) {
            Product product = catalogue.get(id);
            if (product != null && product.type().equals(type)) {
                found.add(product);
            }
        }
        return found;
    }

    /** Buys a product: the owned purchase, or null when it is not paid. */
    public static synchronized Purchase buy(String id, String type) {
        if (!letThrough.remove(id)) {
            return null;
        }
        Purchase purchase = new Purchase(Collections.singletonList(id), "GPA." + (++orders), type);
        owned.add(purchase);
        return purchase;
    }

    /**
     * Every purchase stays owned until reset, while Google Play stops listing consumed one-time
     * products and lapsed subscriptions.
     */
    public static synchronized List<Purchase> owned(String type) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.type.equals(type)) {
                found.add(purchase);
            }
        }
        return found;
    }
}
