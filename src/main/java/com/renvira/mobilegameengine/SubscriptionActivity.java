/*
 * Shows the offer layout with weekly and yearly buttons, each passing its product id to iabHelper,
 * and receives that helper's callbacks. The (int, Throwable) callback toasts billing_error and
 * leaves the screen open. The product callback finishes with the id as the "result" extra.
 * Subclasses override showOffer and the product callback and reuse finishWith.
 */
package com.renvira.mobilegameengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.i_2;

public class SubscriptionActivity extends Activity implements i_2.o_2 {
    i_2 iabHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iabHelper = new i_2(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", null, this);
        // This is a virtual call, so a subclass's showOffer sets its own layout in place of this
        // one.
        showOffer();
    }

    void showOffer() {
        setContentView(R.layout.activity_subscription);
        findViewById(R.id.weekly).setOnClickListener(v -> iabHelper.b(this, "max2d_sku_k7_weekly"));
        findViewById(R.id.yearly).setOnClickListener(v -> iabHelper.b(this, "sku_k6_yearly"));
    }

    void finishWith(Intent data) {
        // RESULT_OK is also used for closes in subclasses, so the caller tells outcomes apart by
        // the extras.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int i, Throwable throwable) {
        Toast.makeText(this, R.string.billing_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b() {
    }

    @Override
    public void a(String productId, PurchaseInfo details) {
        finishWith(new Intent().putExtra("result", productId));
    }
}
