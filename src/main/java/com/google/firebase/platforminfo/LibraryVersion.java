/*
 * Holds an immutable name and version pair whose equality and hash both cover the two fields, so a
 * set of them drops exact duplicates.
 */
package com.google.firebase.platforminfo;

import java.util.Objects;

/** A library's name and version. */
public final class LibraryVersion {
    private final String name;
    private final String version;

    private LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static LibraryVersion create(String name, String version) {
        return new LibraryVersion(name, version);
    }

    public String getLibraryName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        // Entries match when both strings are equal; if this object holds a null name or version,
        // the call throws here.
        return o instanceof LibraryVersion && name.equals(((LibraryVersion) o).name) && version.equals(((LibraryVersion) o).version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }
}
