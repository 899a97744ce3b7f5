/*
 * Gives the user-agent string built from the library versions.
 */
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
