// Stand-in for Firebase's ComponentContainer, handed to factories by Firebase's runtime.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    /** One instance of that type. */
    <T> T a(Class<T> type);

    /** The set of that type. */
    <T> Set<T> d(Class<T> type);
}
