/*
 * Wraps android.os.Trace statically. Each pushTrace must be matched by one popTrace on the same
 * thread, because sections nest.
 */
package com.google.firebase.tracing;

import android.os.Trace;

/** Trace sections around the making of components. */
public final class FirebaseTrace {
    private FirebaseTrace() {
    }

    /** Begins a trace section of that name. */
    public static void pushTrace(String name) {
        Trace.beginSection(name);
    }

    /** Ends the current trace section. */
    public static void popTrace() {
        Trace.endSection();
    }
}
