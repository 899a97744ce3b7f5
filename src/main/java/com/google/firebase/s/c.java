package com.google.firebase.s;

import android.os.Trace;

/** Trace sections around the making of components. */
public final class c {
    private c() {
    }

    /** Begins a trace section of that name. */
    public static void a(String name) {
        Trace.beginSection(name);
    }

    /** Ends the current trace section. */
    public static void a() {
        Trace.endSection();
    }
}
