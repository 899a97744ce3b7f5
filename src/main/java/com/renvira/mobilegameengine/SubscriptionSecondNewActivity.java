/*
 * Adds a visible close button to the base offer. On a purchase it returns subscriptionId together
 * with a value read from the PurchaseInfo as subscriptionTransId.
 */
package com.renvira.mobilegameengine;

import android.content.Intent;
import android.view.View;

import com.anjlab.android.iab.v3.PurchaseInfo;

public class SubscriptionSecondNewActivity extends SubscriptionActivity {
    @Override
    void showOffer() {
        super.showOffer();
        View close = findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        // A close also reports RESULT_OK; the literal "Crossed" is what sets it apart from a
        // product id.
        close.setOnClickListener(v -> finishWith(new Intent().putExtra("subscriptionId", "Crossed")));
    }

    @Override
    public void a(String productId, PurchaseInfo details) {
        finishWith(new Intent().putExtra("subscriptionId", productId).putExtra("subscriptionTransId", details.e.b));
    }
}
