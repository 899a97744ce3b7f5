package com.google.firebase.r;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The global registry of library versions, for libraries that are not components. */
public class e {
    private static final e INSTANCE = new e();
    private final Set<g_2> versions = new HashSet<>();

    e() {
    }

    public static e b() {
        return INSTANCE;
    }

    /** Registers a library's version. */
    public void a(String name, String version) {
        synchronized (versions) {
            versions.add(g_2.a(name, version));
        }
    }

    /** A copy of the registered versions. */
    public Set<g_2> a() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
