// Stand-in for Firebase's ComponentRegistrarProcessor (obfuscated as r_2).
package com.google.firebase.components;

import java.util.List;

public interface r_2 {
    /** The registrar's components, processed. */
    List<n_2<?>> a(ComponentRegistrar registrar);
}
