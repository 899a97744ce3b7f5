// Stand-in for Firebase's Dependency (obfuscated as u): what a component needs from the container.
package com.google.firebase.components;

public final class u {
    private final Class<?> type;
    private final boolean set;

    private u(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    /** On the set of that type. */
    public static u e(Class<?> type) {
        return new u(type, true);
    }

    /** On one required instance of that type. */
    public static u c(Class<?> type) {
        return new u(type, false);
    }
}
