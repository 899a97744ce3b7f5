/*
 * Builds a list of SIM subscription summaries (mobile country code, network code, data roaming
 * flag, carrier name) from the platform subscription manager. getActiveSubscriptions passes a
 * stateless supplier to SystemServiceHelper.callSystemServiceSafely, which looks up the
 * subscription service and applies the supplier to it. Each returned SubscriptionInfo becomes one
 * SimSubscription, in the same order. A null result gives an empty list.
 */
package com.yandex.metrica.impl.subscription;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.yandex.metrica.DoNotInline;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

@TargetApi(Build.VERSION_CODES.M)
@DoNotInline
public final class SubscriptionHelper {

    public static final SubscriptionHelper INSTANCE = new SubscriptionHelper();

    // Reads the active subscription info list from the subscription manager.
    private static final class SubscriptionServiceSupplier implements Function1<SubscriptionManager, List<SubscriptionInfo>> {
        public static final SubscriptionServiceSupplier INSTANCE = new SubscriptionServiceSupplier();

        @Override
        public List<SubscriptionInfo> invoke(SubscriptionManager subscriptionManager) {
            return subscriptionManager.getActiveSubscriptionInfoList();
        }

        private SubscriptionServiceSupplier() {
        }
    }

    public static final List<SimSubscription> getActiveSubscriptions(Context context) {
        List<SubscriptionInfo> list = SystemServiceHelper.callSystemServiceSafely(SubscriptionServiceSupplier.INSTANCE, context, Context.TELEPHONY_SUBSCRIPTION_SERVICE, "getting active subcription info list", "SubscriptionManager");
        if (list != null) {
            // The initial capacity is the source list's size, since a List is a Collection; 10 is
            // only the fallback for non-collection iterables.
            ArrayList<SimSubscription> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (SubscriptionInfo subscriptionInfo : list) {
                CharSequence carrierName = subscriptionInfo.getCarrierName();
                // Below Android Q the int getters are boxed; from Q on, SubscriptionInfoCompat
                // supplies the codes. Roaming is true only for DATA_ROAMING_ENABLE, and a null
                // carrier name stays null.
                arrayList.add(new SimSubscription(SystemServiceHelper.isApiLevelAtLeast(Build.VERSION_CODES.Q) ? SubscriptionInfoCompat.getMcc(subscriptionInfo) : Integer.valueOf(subscriptionInfo.getMcc()), SystemServiceHelper.isApiLevelAtLeast(Build.VERSION_CODES.Q) ? SubscriptionInfoCompat.getMnc(subscriptionInfo) : Integer.valueOf(subscriptionInfo.getMnc()), subscriptionInfo.getDataRoaming() == SubscriptionManager.DATA_ROAMING_ENABLE, carrierName != null ? carrierName.toString() : null));
            }
            return arrayList;
        }
        return CollectionsKt.emptyList();
    }

    private SubscriptionHelper() {
    }
}
