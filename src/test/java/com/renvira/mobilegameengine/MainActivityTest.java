/*
 * Robolectric tests that drive MainActivity as its Dart side and its user would. call() sends a
 * MethodCall on a channel and records each answer in order. openScreen builds the activity
 * MainActivity last started for a result, and returnResult hands that screen's result back.
 * PlayStore is reset before each test, and a purchase goes through only after letThrough for its
 * id.
 */
package com.renvira.mobilegameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.PlayStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Recorded in place of a result, so notImplemented answers fit the same list as successes.
     */
    private static final String NOT_IMPLEMENTED = "not implemented";
    /**
     * Shared by every call in a test, and own() removes the last entry, so the order of calls
     * matters.
     */
    private final List<Object> answers = new ArrayList<>();
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        PlayStore.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    // Sends a call as the Dart side does; its answers are collected in order.
    private void call(String channel, String method, String... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // keysAndValues alternates key then value; an odd count throws at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        controller.get().getFlutterEngine().getDartExecutor().getBinaryMessenger().send(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add(result);
            }

            @Override
            public void notImplemented() {
                answers.add(NOT_IMPLEMENTED);
            }
        });
        // Runs queued main-looper work so the handler's answer arrives before call returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The map shape of purchase answers on INAPPSUB, subscriptionChannel and restore.
     */
    private static Map<String, Object> ids(String subscriptionId, String subscriptionTransId) {
        Map<String, Object> map = new HashMap<>();
        map.put("subscriptionId", subscriptionId);
        map.put("subscriptionTransId", subscriptionTransId);
        return map;
    }

    // Buys the product through INAPPSUB, as only a test may, and starts the app again; gives the order id.
    private String own(String sku) {
        PlayStore.letThrough(sku);
        call("INAPPSUB", "triggerInAppSub", "subscriptionID", sku);
        // Takes the purchase map from the last answer. If the buy failed there is no answer, and
        // remove throws.
        String orderId = (String) ((Map<?, ?>) answers.remove(answers.size() - 1)).get("subscriptionTransId");
        // Restarts MainActivity, so later calls run on a fresh activity that has to find the
        // purchase itself; answers are kept.
        controller.destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return orderId;
    }

    // Opens the screen that MainActivity started for a result, as Android would.
    private Activity openScreen(Class<? extends Activity> type) {
        // Each call consumes one started intent, and a null is returned when nothing was started,
        // which then throws here.
        Intent intent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Hands a finished screen's result back to MainActivity, as Android would.
    private void returnResult(Activity screen) {
        assertTrue(screen.isFinishing());
        // The request is the screen's own intent; the code and data are what finishWith set.
        shadowOf(controller.get()).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity openTimer() {
        // Closing this offer answers nothing yet and starts TimerActivity instead.
        call("MyNativeChannel", "subscriptionChannel", "token", "t1");
        Activity offer = openScreen(SubscriptionSecondNewActivity.class);
        offer.findViewById(R.id.close).performClick();
        returnResult(offer);
        return openScreen(TimerActivity.class);
    }

    @Test
    public void checkSubscriptionIsActiveWithAnOwnedSubscriptionOrLifetime() {
        call("MyNativeChannel", "checkSubscription");
        own("sku_k6_yearly");
        call("MyNativeChannel", "checkSubscription");
        // The reset drops the yearly purchase, so the final Active comes from the lifetime product
        // alone.
        PlayStore.reset();
        own("lifetime_jun_2024");
        call("MyNativeChannel", "checkSubscription");

        assertEquals(Arrays.asList("Expired", "Active", "Active"), answers);
    }

    @Test
    public void versionChannelAnswersTheSdkLevel() {
        call("GetAndroidversion", "VersionChannel");

        assertEquals(Collections.singletonList(Build.VERSION.SDK_INT), answers);
    }

    @Test
    public void reviewWithoutPlayOpensTheStorePageAndCloses() {
        // The handler starts an ACTION_VIEW on the app's market details page and answers right
        // away.
        call("in_app_review_channel", "triggerReview");
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.renvira.mobilegameengine", store.getDataString());
        assertEquals(Collections.singletonList("review_closed"), answers);
    }

    @Test
    public void inAppSubAnswersOnlyAPaidPurchase() {
        // Without letThrough the buy fails: no answer is sent, and onBillingError is logged under
        // TAG_KKKK.
        call("INAPPSUB", "triggerInAppSub", "subscriptionID", "sku_k6_yearly");
        assertTrue(answers.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("TAG_KKKK").get(0).msg.startsWith("onBillingError"));

        PlayStore.letThrough("sku_k6_yearly");
        call("INAPPSUB", "triggerInAppSub", "subscriptionID", "sku_k6_yearly");
        assertEquals(Collections.singletonList(ids("sku_k6_yearly", PlayStore.owned("subs").get(0).a())), answers);

        answers.clear();
        // The lifetime product is bought with type inapp, and the expected id is read from that
        // list.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        PlayStore.letThrough("lifetime_jun_2024");
        call("INAPPSUB", "triggerInAppSub", "subscriptionID", "lifetime_jun_2024");
        assertEquals(Collections.singletonList(ids("lifetime_jun_2024", PlayStore.owned("inapp").get(0).a())), answers);
    }

    @Test
    public void pricingAnswersFivePricesWithTheYearlyOnePerWeek() {
        PlayStore.add("max2d_sku_k7_weekly", "subs", 4.99, "USD");
        PlayStore.add("sku_k6_yearly", "subs", 49.99, "USD");
        PlayStore.add("lifetime_jun_2024", "inapp", 99.99, "USD");
        PlayStore.add("lifetime_special", "inapp", 59.99, "USD");
        call("SeeProductPricing", "triggerGetPricing");

        Map<String, String> prices = new HashMap<>();
        prices.put("max2d_sku_k7_weekly", "$4.99");
        // 49.99 a year comes back as the weekly figure 0.96, written with a space after the sign;
        // the full yearly price goes under only_price_yearly.
        prices.put("sku_k6_yearly", "$ 0.96");
        prices.put("only_price_yearly", "$49.99");
        prices.put("lifetime_jun_2024", "$99.99");
        prices.put("lifetime_special", "$59.99");
        assertEquals(Collections.singletonList(prices), answers);
    }

    @Test
    public void restoreAnswersTheOwnedYearlyOrLifetime() {
        String yearlyOrder = own("sku_k6_yearly");
        call("GetRestorePurchase", "triggerRestorePurchase");
        // The reset between the two restores means the second can find only the lifetime purchase.
        PlayStore.reset();
        String lifetimeOrder = own("lifetime_jun_2024");
        call("GetRestorePurchase", "triggerRestorePurchase");

        assertEquals(Arrays.asList(ids("sku_k6_yearly", yearlyOrder), ids("lifetime_jun_2024", lifetimeOrder)), answers);
    }

    @Test
    public void everyChannelAnswersAnUnknownMethodNotImplemented() {
        // Every channel name used in these tests must answer an unknown method with
        // notImplemented, once each and in order.
        List<String> channels = Arrays.asList("MyNativeChannel", "MyInAppPurchase", "GetAndroidversion", "PublishChannel",
                "in_app_review_channel", "INAPPSUB", "SeeProductPricing", "GetRestorePurchase");
        for (String channel : channels) {
            call(channel, "unknown");
        }

        assertEquals(Collections.nCopies(channels.size(), NOT_IMPLEMENTED), answers);
    }

    @Test
    public void destroyEndsTheBillingConnection() {
        // The value of b() must be true while the activity lives and false after destroy; get()
        // still returns the destroyed activity.
        assertTrue(controller.get().billingClient.b());
        controller.destroy();

        assertFalse(controller.get().billingClient.b());
    }

    @Test
    public void getDataAnswersTheBoughtSubscriptionAndAnUnpaidTapOnlyToasts() {
        // getData opens the base SubscriptionActivity and passes the token on as an extra.
        call("MyInAppPurchase", "getData", "token", "t1");
        Activity screen = openScreen(SubscriptionActivity.class);
        assertEquals("t1", screen.getIntent().getStringExtra("token"));

        // Not let through, so the tap goes to the error callback: a toast appears and the screen
        // stays open.
        screen.findViewById(R.id.weekly).performClick();
        assertEquals(screen.getString(R.string.billing_error), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The same tap now buys, and the answer is the bare product id rather than an ids map.
        PlayStore.letThrough("max2d_sku_k7_weekly");
        screen.findViewById(R.id.weekly).performClick();
        returnResult(screen);
        assertEquals(Collections.singletonList("max2d_sku_k7_weekly"), answers);
    }

    @Test
    public void publishGameAnswersTheBoughtSubscription() {
        call("PublishChannel", "publishGame", "token", "t1");
        Activity screen = openScreen(PublishGameActivity.class);
        PlayStore.letThrough("sku_k6_yearly");
        screen.findViewById(R.id.yearly).performClick();
        returnResult(screen);

        assertEquals(Collections.singletonList("sku_k6_yearly"), answers);
    }

    @Test
    public void subscriptionChannelAnswersTheBoughtSubscription() {
        // This path answers an ids map, because SubscriptionSecondNewActivity returns both extras.
        call("MyNativeChannel", "subscriptionChannel", "token", "t1");
        Activity screen = openScreen(SubscriptionSecondNewActivity.class);
        PlayStore.letThrough("sku_k6_yearly");
        screen.findViewById(R.id.yearly).performClick();
        returnResult(screen);

        assertEquals(Collections.singletonList(ids("sku_k6_yearly", PlayStore.owned("subs").get(0).a())), answers);
    }

    @Test
    public void closedOfferOpensTheTimerWhoseCloseOrEndAnswersNoIdsAndPurchaseItsIds() {
        Activity timer = openTimer();
        assertEquals("05:00", ((TextView) timer.findViewById(R.id.countdown)).getText().toString());
        // An empty result Intent is answered as an ids map of two empty strings.
        timer.findViewById(R.id.close).performClick();
        returnResult(timer);

        timer = openTimer();
        PlayStore.letThrough("lifetime_special");
        timer.findViewById(R.id.lifetime).performClick();
        returnResult(timer);

        timer = openTimer();
        // Moving the main looper on five minutes runs the timer to onFinish, which shows 00:00 and
        // finishes like a close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("00:00", ((TextView) timer.findViewById(R.id.countdown)).getText().toString());
        returnResult(timer);

        String orderId = PlayStore.owned("inapp").get(0).a();
        assertEquals(Arrays.asList(ids("", ""), ids("lifetime_special", orderId), ids("", "")), answers);
    }
}
