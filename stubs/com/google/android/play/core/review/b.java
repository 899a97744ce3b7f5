// Stand-in for Play's in-app ReviewManager (obfuscated as b): a review flow can be had only when the
// Play Store app is installed, and a launched review completes at once, showing nothing.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class b {
    private final Context context;

    b(Context context) {
        this.context = context;
    }

    /** Requests a review flow. */
    public Task<Object> a() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return new Task<>(true, new Object());
        } catch (PackageManager.NameNotFoundException e) {
            return new Task<>(false, null);
        }
    }

    /** Launches the review flow. */
    public Task<Void> a(Activity activity, Object reviewInfo) {
        return new Task<>(true, null);
    }
}
