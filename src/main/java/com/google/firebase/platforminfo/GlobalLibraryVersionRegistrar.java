/*
 * Keeps one process-wide set of LibraryVersion entries that code outside the component container
 * adds to and DefaultUserAgentPublisher reads on each call.
 */
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The global registry of library versions, for libraries that are not components. */
public class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
    /**
     * Both methods lock on this set. Registering an equal name and version again adds nothing, but
     * a new version under the same name adds a second entry.
     */
    private final Set<LibraryVersion> versions = new HashSet<>();

    GlobalLibraryVersionRegistrar() {
    }

    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    /** Registers a library's version. */
    public void registerVersion(String name, String version) {
        synchronized (versions) {
            versions.add(LibraryVersion.create(name, version));
        }
    }

    /** A copy of the registered versions. */
    public Set<LibraryVersion> getRegisteredVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
