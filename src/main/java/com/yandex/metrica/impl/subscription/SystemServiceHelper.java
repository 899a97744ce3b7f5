/*
 * Static helpers for reaching system services and checking the API level. callSystemServiceSafely
 * turns both a missing service and any throwable into a null result, logging a warning under one
 * tag.
 */
package com.yandex.metrica.impl.subscription;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import kotlin.jvm.functions.Function1;

public final class SystemServiceHelper {
    private static final String TAG = "AppMetrica";

    private SystemServiceHelper() {
    }

    /**
     * Gives the function's result on the system service of that name, or null, logged, when there
     * is no such service or the function throws.
     */
    public static <T, R> R callSystemServiceSafely(Function1<T, R> function, Context context, String serviceName, String whileWhat, String serviceClass) {
        try {
            // The cast is unchecked, so a wrong T shows up as a ClassCastException inside
            // function.invoke, which the catch still logs. A null returned by the function itself
            // looks the same as a failure.
            T service = (T) context.getSystemService(serviceName);
            if (service != null) {
                return function.invoke(service);
            }
            Log.w(TAG, serviceClass + " is null while " + whileWhat);
        } catch (Throwable t) {
            Log.w(TAG, "Exception while " + whileWhat + " with " + serviceClass, t);
        }
        return null;
    }

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
