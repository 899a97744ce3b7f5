// Stand-in for Play's ReviewManagerFactory (obfuscated as c).
package com.google.android.play.core.review;

import android.content.Context;

public class c {
    private c() {
    }

    public static b a(Context context) {
        return new b(context);
    }
}
