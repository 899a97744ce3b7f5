/*
 * Checks, under Robolectric, how SubscriptionHelper.getActiveSubscriptions turns the
 * SubscriptionInfo entries reported by the shadowed SubscriptionManager into SimSubscription
 * values. Each test first sets up the shadow through manager, which wraps the SubscriptionManager
 * of the same application context that is passed to the helper, and then calls the helper. One
 * test traces how codes, roaming and carrier name are read, keeping list order. The other expects
 * an empty list, not an exception, when no list is set or the lookup is refused.
 */
package com.yandex.metrica.impl.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowSubscriptionManager manager = shadowOf(context.getSystemService(SubscriptionManager.class));

    @Test
    public void eachActiveSubscriptionGivesOneSimSubscription() {
        manager.setActiveSubscriptionInfoList(Arrays.asList(
                SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("250").setMnc("01").setDataRoaming(1).setCarrierName("Carrier One").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setMcc("310").setMnc("260").setDataRoaming(0).buildSubscriptionInfo()));

        List<SimSubscription> sims = SubscriptionHelper.getActiveSubscriptions(context);

        assertEquals(2, sims.size());
        // The code strings become numbers: "250" gives 250 and "01" gives 1, so the leading zero
        // is lost.
        assertEquals(Integer.valueOf(250), sims.get(0).getMcc());
        assertEquals(Integer.valueOf(1), sims.get(0).getMnc());
        assertTrue(sims.get(0).isDataRoaming());
        assertEquals("Carrier One", sims.get(0).getCarrierName());
        assertEquals(Integer.valueOf(310), sims.get(1).getMcc());
        assertEquals(Integer.valueOf(260), sims.get(1).getMnc());
        assertFalse(sims.get(1).isDataRoaming());
        assertNull(sims.get(1).getCarrierName());
    }

    @Test
    public void noActiveListOrAFailingServiceGivesAnEmptyList() {
        manager.setActiveSubscriptionInfoList(null);
        assertTrue(SubscriptionHelper.getActiveSubscriptions(context).isEmpty());

        manager.setActiveSubscriptionInfoList(Arrays.asList(SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo()));
        // The list is non-empty here, so the empty result must come from the withdrawn permission
        // making the shadow's lookup fail.
        manager.setReadPhoneStatePermission(false);
        assertTrue(SubscriptionHelper.getActiveSubscriptions(context).isEmpty());
    }
}
