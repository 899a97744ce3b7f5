/*
 * Hosts the Flutter screen and connects its method channels to native Android screens, Play
 * billing, the in-app review flow and the Play Store page. A Dart call either gets its reply at
 * once or leaves its MethodChannel.Result in a field. Those stored Results are answered later from
 * onActivityResult, from the billing or i_2 callbacks, or from the two price queries. The
 * BillingClient connection opened in onCreate fills the shared purchases list, which
 * checkSubscription and restorePurchase read, so their answers depend on those queries having
 * finished. currentSku, set by the INAPPSUB channel, decides how the i_2 purchase and error
 * callbacks report back.
 */
package com.renvira.mobilegameengine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.i_2;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MainActivity extends FlutterActivity {
    private static final String licenseKey =null;
    /**
     * Result of the latest MyNativeChannel call, whatever its method. It is reassigned on every
     * call, so only the newest call gets the reply sent from onActivityResult for request codes 3
     * and 5.
     */
    MethodChannel.Result subscriptionCallback;
    /**
     * Answered with the "result" extra when the screen started under request code 2 returns.
     */
    MethodChannel.Result purchaseCallback;
    /**
     * Answered with the "result" extra when the publish screen returns under request code 4.
     */
    MethodChannel.Result publishCallback;
    /**
     * Held until the prices map reaches five entries, then answered once and set to null.
     */
    MethodChannel.Result pricingCallback;
    /**
     * Answered only through sendRestoreResult, so it stays pending when restorePurchase finds no
     * matching purchase.
     */
    MethodChannel.Result restoreCallback;
    /**
     * Answered at most once per activity instance, because subscriptionNotified guards the reply.
     */
    MethodChannel.Result inAppSubCallback;
    private i_2 iabHelper;
    /**
     * Token from the last subscriptionChannel call, reused to start the timer screen when request
     * code 3 returns "Crossed".
     */
    String token = "";
    BillingClient billingClient;
    /**
     * Set to true on the first notification and never reset in this class, so later purchases in
     * the same activity send nothing to Dart.
     */
    Boolean subscriptionNotified = false;
    /**
     * Filled asynchronously by the two purchase queries in onCreate. Until they finish it may be
     * empty, and checkSubscription then answers "Expired".
     */
    List<Purchase> purchases = new ArrayList<>();
    /**
     * SKU of the last INAPPSUB request, starting as the weekly SKU; the i_2 purchase and error
     * callbacks branch on it.
     */
    String currentSku = "max2d_sku_k7_weekly";
    String weeklySku = "max2d_sku_k7_weekly";
    String yearlySku = "sku_k6_yearly";
    String onlyPriceSku = "only_price_yearly";
    String lifetimeSku = "lifetime_jun_2024";
    String lifetimeSpecialSku = "lifetime_special";
    ArrayList<String> pricingProducts = new ArrayList<String>();

    /**
     * Shared by both price queries. Its keys are weeklySku, yearlySku, onlyPriceSku, lifetimeSku
     * and lifetimeSpecialSku, which is why five entries means both queries have finished.
     */
    HashMap<String, String> prices = new HashMap<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is ended only when billingClient.b() is true, and a failure is logged so
        // teardown still finishes.
        if (billingClient != null && billingClient.b()) {
            try {
                billingClient.a();
            } catch (Exception e) {
                Log.e("MainActivity", "Error ending billing connection", e);
            }
        }
        // Dropping these Results keeps later screen results from being sent back to a Dart side
        // whose activity is gone.
        subscriptionCallback = null;
        purchaseCallback = null;
        publishCallback = null;
    }

    private void openInPlayStore() {
        final String packageName = getPackageName();
        Log.d("TAG_AAAAAAAAA", "openAppInPlayStore: " + packageName);
        try {
            // The market: scheme opens the Play Store app; when no app handles it,
            // ActivityNotFoundException leads to the web page for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException exception) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void showToast(String s) {
        Toast.makeText(MainActivity.this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Request code 2 makes onActivityResult send the returned "result" extra to purchaseCallback.
     */
    private void startSubscriptionActivity(String token) {
        Intent intent = new Intent(MainActivity.this, SubscriptionActivity.class);
        intent.putExtra("token", token);
        startActivityForResult(intent, 2);
    }

    /**
     * Request code 4 makes onActivityResult answer publishCallback.
     */
    private void startPublishActivity(String token) {
        Intent intent = new Intent(MainActivity.this, PublishGameActivity.class);
        intent.putExtra("token", token);
        startActivityForResult(intent, 4);
    }

    /**
     * Request code 3 makes onActivityResult either start the timer screen or answer
     * subscriptionCallback.
     */
    private void startSubscriptionSecondActivity(String token) {
        Intent intent = new Intent(MainActivity.this, SubscriptionSecondNewActivity.class);
        intent.putExtra("token", token);
        startActivityForResult(intent, 3);
    }

    /**
     * Request code 5 makes onActivityResult answer subscriptionCallback with the timer screen's
     * ids.
     */
    private void startTimerActivity(String token) {
        Intent intent = new Intent(MainActivity.this, TimerActivity.class);
        intent.putExtra("token", token);
        startActivityForResult(intent, 5);
    }

    void sendRestoreResult(String subscriptionId, String subscriptionTransId) {
        HashMap<String, Object> map = new HashMap<>();
        // Null ids become empty strings, so Dart always gets two string values.
        map.put("subscriptionId", subscriptionId == null ? "" : subscriptionId);
        map.put("subscriptionTransId",  subscriptionTransId == null ? "" : subscriptionTransId);
        if (restoreCallback != null) {
            restoreCallback.success(map);
        }
    }

    void notifySubscriptionPurchased(String subscriptionId, String subscriptionTransId, Boolean isRestore) {

        if (!subscriptionNotified) {
            subscriptionNotified = true;
            HashMap<String, Object> map = new HashMap<>();
            map.put("subscriptionId", subscriptionId == null ? "" : subscriptionId);
            map.put("subscriptionTransId", subscriptionTransId == null ? "" : subscriptionTransId);
            if (inAppSubCallback != null) {
                inAppSubCallback.success(map);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing Intent and a non-OK result both return here without replying, so the matching
        // stored Result is never answered.
        if (data == null) {
            Log.w("MainActivity", "onActivityResult: data is null for requestCode " + requestCode);
            return;
        }

        if (resultCode != RESULT_OK) {
            Log.w("MainActivity", "onActivityResult: resultCode is not OK: " + resultCode);
            return;
        }

        try {
            // Each request code matches the start method that used it, and each sends its reply to
            // the Result parked by the channel that started that screen.
            if (requestCode == 2) {
                String result = data.getStringExtra("result");
                if (purchaseCallback != null) {
                    purchaseCallback.success(result == null ? "" : result);
                }
            } else if (requestCode == 3) {
                String action = data.getStringExtra("subscriptionId");
                String transId = data.getStringExtra("subscriptionTransId");
                // A "Crossed" answer does not reply yet. It chains to the timer screen with the
                // saved token, and that screen's answer arrives as request code 5.
                if (Objects.equals(action, "Crossed")) {
                    startTimerActivity(token);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("subscriptionId", action == null ? "" : action);
                    map.put("subscriptionTransId",  transId == null ? "" : transId);
                    if (subscriptionCallback != null) {
                        subscriptionCallback.success(map);
                    }
                }
            } else if (requestCode == 4) {
                String result = data.getStringExtra("result");
                if (publishCallback != null) {
                    publishCallback.success(result == null ? "" : result);
                }
            } else if (requestCode == 5) {
                String action = data.getStringExtra("subscriptionId");
                String transId = data.getStringExtra("subscriptionTransId");
                HashMap<String, Object> map = new HashMap<>();
                map.put("subscriptionId", action == null ? "" : action);
                map.put("subscriptionTransId",  transId == null ? "" : transId);
                if (subscriptionCallback != null) {
                    subscriptionCallback.success(map);
                }
            }
        } catch (Exception e) {
            Log.e("MainActivity", "Error in onActivityResult", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The purchase-update listener is empty, so here this client only looks up existing
        // purchases after it connects.
        billingClient = BillingClient.a(this)
                .a(new PurchasesUpdatedListener() {
                    @Override
                    public void b(BillingResult billingResult, List<Purchase> purchases) {

                    }
                })
                .b()
                .a();

        billingClient.a(new BillingClientStateListener() {
            @Override
            public void a() {
                Log.w("TAG_SS", "Billing service disconnected");
            }

            @Override
            public void a(BillingResult result) {
                // The two purchase queries run only when result.b() is 0; in any other case
                // purchases stays empty.
                if (result.b() == 0) {
                    // Restore purchases on start
                    billingClient.a(
                            QueryPurchasesParams.b()
                                    .a("inapp")
                                    .a(),
                            (BillingResult billingResult, List<Purchase> list) -> {
                                if(billingResult.b() == 0) {
                                    for(Purchase p : list) {
                                        // Only in-app purchases whose c() contains one of the two
                                        // lifetime SKUs are kept, and other one-time products are
                                        // ignored.
                                        if(p.c().contains(lifetimeSku) ||p.c().contains(lifetimeSpecialSku)) {
                                            purchases.add(p);
                                        }
                                    }
                                } else {
                                    Log.w("TAG_SS", "INAPP query failed: " + billingResult.b());
                                }
                            }
                    );

                    billingClient.a(
                            QueryPurchasesParams.b().a("subs").a(),
                            (billingResult, billingPurchases) -> {
                                try {
                                    if (billingResult.b() == 0) {
                                        // All subscription purchases are added without filtering,
                                        // and a null list adds nothing.
                                        purchases.addAll(billingPurchases != null ? billingPurchases : new ArrayList<>());
                                        Log.d("TAG_SS", "Purchases loaded: " + purchases.size());
                                    } else {
                                        Log.w("TAG_SS", "Failed to query purchases: " + billingResult.b());
                                        // A failed subscription query replaces the whole list,
                                        // which also drops any lifetime purchases the in-app query
                                        // already added.
                                        purchases = new ArrayList<>();
                                    }
                                } catch (Exception e) {
                                    Log.e("TAG_SS", "Error processing purchases", e);
                                    purchases = new ArrayList<>();
                                }
                            }
                    );
                } else {
                    Log.w("TAG_SS", "Billing setup failed: " + result.b());
                }
            }
        });

        iabHelper = new i_2(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", licenseKey, new i_2.o_2() {
            @Override
            public void a() {
            }

            @Override
            public void a(int i, Throwable throwable) {
                // The error is logged unless currentSku is lifetimeSku. Either way nothing is sent
                // to Dart, so inAppSubCallback stays pending.
                if (!currentSku.equals(lifetimeSku)) {
                    Log.d("TAG_KKKK", "onBillingError: " + throwable);
                }
            }

            @Override
            public void b() {
            }

            @Override
            public void a(String productId, PurchaseInfo details) {
                Log.d("TAG_KKKK11", "onProductPurchased: " + productId);
                // For SKUs other than the two lifetime ones, iabHelper.a is called with a
                // listener. Dart hears of the purchase only from that listener's b(), under the
                // productId passed in, while its a() shows a toast instead. Lifetime purchases are
                // reported at once under currentSku.
                if (!(currentSku.equals(lifetimeSku) || currentSku.equals(lifetimeSpecialSku))) {
                    Log.d("TAG_KKKK13", "onProductPurchased: " + productId);
                    iabHelper.a(new i_2.p_2() {
                        @Override
                        public void a() {
                            showToast("Subscriptions update error.");
                        }

                        @Override
                        public void b() {
                            notifySubscriptionPurchased(productId, details.e.b,false);
                        }
                    });
                } else {
                    notifySubscriptionPurchased(currentSku, details.e.b, false);
                }

            }
        });

        new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), "MyNativeChannel").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // This is stored before the method name is checked, so even an unknown method
                // replaces the Result that a pending subscriptionChannel call was waiting on.
                subscriptionCallback = result;
                if (call.method.equals("subscriptionChannel")) {
                    token = call.argument("token");
                    startSubscriptionSecondActivity(token);
                } else if (call.method.equals("checkSubscription")) {
                    try {
                        Log.d("TAG", "onQueryPurchasesResponse: " + (purchases != null ? purchases.size() : "null"));
                        if (purchases != null) {
                            // Any entry counts as active. A list holding one lifetime purchase or
                            // one subscription gives "Active", and an empty list gives "Expired".
                            if (purchases.size() > 0) {
                                if (subscriptionCallback != null) {
                                    subscriptionCallback.success("Active");
                                }
                            } else {
                                if (subscriptionCallback != null) {
                                    subscriptionCallback.success("Expired");
                                }
                            }
                        } else {
                            if (subscriptionCallback != null) {
                                subscriptionCallback.success("Expired");
                            }
                        }
                    } catch (Exception e) {
                        Log.e("MainActivity", "Error checking subscription", e);
                        if (subscriptionCallback != null) {
                            subscriptionCallback.success("Expired");
                        }
                    }
                } else {
                    result.notImplemented();
                }
            }
        });
        new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), "MyInAppPurchase").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {

                if (call.method.equals("getData")) {
                    // Parked until request code 2 comes back through onActivityResult.
                    purchaseCallback = result;
                    String token = call.argument("token");
                    startSubscriptionActivity(token);

                } else {
                    result.notImplemented();

                }
            }
        });
        new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), "GetAndroidversion").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (call.method.equals("VersionChannel")) {
                    // Replies with the integer API level, for example 34 on Android 14.
                    result.success(Build.VERSION.SDK_INT);
                } else {
                    result.notImplemented();

                }
            }
        });
        new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), "PublishChannel").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (call.method.equals("publishGame")) {
                    publishCallback = result;
                    String token = call.argument("token");
                    startPublishActivity(token);
                } else {
                    result.notImplemented();

                }
            }
        });

        new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), "in_app_review_channel").setMethodCallHandler((call, result) -> {
            if (call.method.equals("triggerReview")) {
                // The review is first requested and then launched. The launch listener replies
                // whether or not the flow task succeeded, so Dart always gets "review_closed" and
                // cannot tell whether a review was shown.
                ReviewManager reviewManager = ReviewManagerFactory.create(this);
                reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        reviewManager.launchReviewFlow(this, task.getResult()).addOnCompleteListener(flTask -> {
                            result.success("review_closed");
                        });
                    } else {
                        // When the review request fails, the store page opens instead and the same
                        // reply is sent.
                        openInPlayStore();
                        result.success("review_closed");
                    }
                });
            } else {
                result.notImplemented();
            }
        });
        new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), "INAPPSUB").setMethodCallHandler((call, rs) -> {
            // The Result is held for notifySubscriptionPurchased. Lifetime SKUs go through
            // iabHelper.a(this, sku) and all other SKUs through iabHelper.b(this, sku).
            inAppSubCallback = rs;
            if (call.method.equals("triggerInAppSub")) {
                String sku = call.argument("subscriptionID");
                // Saved so the purchase and error callbacks set up in onCreate know which SKU was
                // requested.
                currentSku = sku;
                if (Objects.equals(sku, lifetimeSku) || Objects.equals(sku, lifetimeSpecialSku)) {
                    iabHelper.a(this, sku);
                } else {
                    iabHelper.b(this, sku);
                }
            } else {
                rs.notImplemented();
            }
        });
        new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), "SeeProductPricing").setMethodCallHandler((call, rs) -> {
            pricingCallback = rs;
            if (call.method.equals("triggerGetPricing")) {
                // Both queries write into the shared prices map. Whichever one finishes second
                // sees all five keys and sends the reply, so the call order here does not decide
                // which one answers.
                querySubscriptionPrices();
                queryInAppPrices();
                // This logs before either query returns, and pricingProducts is never filled in
                // this class.
                Log.d("TAG_A222221", "pricingProduct: " + pricingProducts);
            } else {
                rs.notImplemented();
            }
        });
        new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), "GetRestorePurchase").setMethodCallHandler((call, rs) -> {
            restoreCallback = rs;
            if (call.method.equals("triggerRestorePurchase")) {
                restorePurchase();
            } else {
                rs.notImplemented();
            }
        });
    }

    /**
     * Walks purchases in list order and reports only the first one whose c() contains a known SKU.
     * lifetimeSpecialSku is reported as lifetimeSku, and the purchase's a() value goes out as the
     * transaction id. Purchases that match nothing are skipped, and if none match, restoreCallback
     * gets no reply.
     */
    void restorePurchase() {
        for (int i = 0; i < purchases.size(); i++) {
            String sku = null;
            if (purchases.get(i).c().contains(lifetimeSku) || purchases.get(i).c().contains(lifetimeSpecialSku)) {
                sku = lifetimeSku;
            } else if (purchases.get(i).c().contains(yearlySku)) {
                sku = yearlySku;
            } else if (purchases.get(i).c().contains(lifetimeSku)) {
                sku = lifetimeSku;
            } else {
                continue;
            }
            sendRestoreResult(sku,purchases.get(i).a());
            break;
        }
    }

    /**
     * Asks i_2 for details on the weekly and yearly SKUs and stores three of the five entries the
     * pricing reply needs. Its a(String) branch does nothing, so the pricing call then never
     * completes.
     */
    void querySubscriptionPrices() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(weeklySku);
        skuList.add(yearlySku);

        iabHelper.b(skuList, new i_2.q_2() {
            @Override
            public void a(String s) {
            }
            @Override
            public void a(List<SkuDetails> skuDetails) {
                Log.d("TAG_A1", "onSkuDetailsResponse: " + skuDetails);
                for (int i = 0; i < skuDetails.size(); i++) {
                    String sku = skuDetails.get(i).b;
                    Log.d("TAG_A1", "onSkuDetailsResponse: " + sku);
                    if (Objects.equals(sku, weeklySku)) {
                        // The weekly entry is the p value, stored unchanged.
                        prices.put(weeklySku, skuDetails.get(i).p);
                    }
                    if (Objects.equals(sku, yearlySku)) {
                        // Turns the yearly g value into a seven-day share. For example, g of 36.5
                        // gives 36.5 / 365 = 0.1, and times 7 gives 0.7, shown as "0.70".
                        double priceInDollar = skuDetails.get(i).g;
                        priceInDollar = priceInDollar / 365;
                        String currencySymbol = skuDetails.get(i).f;
                        try {
                            // The f value is tried as a currency code. Currency.getInstance throws
                            // for an unknown code, and then the raw f string stays as the prefix.
                            String currencyCode = skuDetails.get(i).f;
                            Currency currency = Currency.getInstance(currencyCode);
                            currencySymbol = currency.getSymbol(Locale.getDefault());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        priceInDollar = priceInDollar * 7;
                        // The "0.00" pattern always shows two decimals, so 1.5 becomes "1.50",
                        // joined to the symbol by a space.
                        String updatePrice = currencySymbol + " " + new DecimalFormat("0.00").format(priceInDollar);
                        prices.put(yearlySku, updatePrice);
                        // Alongside the computed weekly share, the yearly p value is kept
                        // unchanged under onlyPriceSku.
                        prices.put(onlyPriceSku, skuDetails.get(i).p);
                    }
                }
                // Five entries mean the in-app query has already added both lifetime keys. The map
                // is cleared after the reply so the next request starts empty.
                if (prices.size() == 5) {
                    pricingCallback.success(prices);
                    pricingCallback = null;
                    prices.clear();
                }
            }
        });
    }

    /**
     * Asks i_2 for details on the two lifetime SKUs and stores their p values. It completes the
     * pricing reply when it is the second query to finish.
     */
    void queryInAppPrices() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(lifetimeSku);
        skuList.add(lifetimeSpecialSku);

        iabHelper.a(skuList, new i_2.q_2() {
            @Override
            public void a(String s) {

            }
            @Override
            public void a(List<SkuDetails> skuDetails) {
                for (int i = 0; i < skuDetails.size(); i++) {
                    String sku = skuDetails.get(i).b;
                    if (Objects.equals(sku, lifetimeSku)) {
                        Log.d("TAG_PRODUCT", "onSkuDetailsResponse: " + skuDetails.get(i).p);
                        prices.put(lifetimeSku, skuDetails.get(i).p);
                    }
                    if (Objects.equals(sku, lifetimeSpecialSku)) {
                        prices.put(lifetimeSpecialSku, skuDetails.get(i).p);
                    }
                }
                // Same completion check as the subscription query, so only the later of the two
                // callbacks replies. Until then the partial map is only logged.
                if (prices.size() == 5) {
                    pricingCallback.success(prices);
                    pricingCallback = null;
                    prices.clear();
                }
                Log.d("TAG_A222221", "seePriceInAppPurchase: " + prices);
            }
        });
    }
}
