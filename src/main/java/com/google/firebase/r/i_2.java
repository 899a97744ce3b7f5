package com.google.firebase.r;

/** The user-agent publisher. */
public interface i_2 {
    /** The user agent. */
    String a();
}
