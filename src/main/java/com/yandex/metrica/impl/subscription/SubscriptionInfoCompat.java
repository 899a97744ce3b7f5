/*
 * Reads the MCC and MNC of a SubscriptionInfo as Integers, giving null when the API 29 string
 * getter returns null.
 */
package com.yandex.metrica.impl.subscription;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.SubscriptionInfo;

/** The MCC and MNC through the string getters of API 29. */
@TargetApi(Build.VERSION_CODES.Q)
public final class SubscriptionInfoCompat {
    private SubscriptionInfoCompat() {
    }

    public static Integer getMcc(SubscriptionInfo info) {
        return toInteger(info.getMccString());
    }

    public static Integer getMnc(SubscriptionInfo info) {
        return toInteger(info.getMncString());
    }

    private static Integer toInteger(String value) {
        // A non-numeric string throws NumberFormatException, and leading zeros are lost, so "01"
        // becomes 1.
        return value == null ? null : Integer.valueOf(value);
    }
}
