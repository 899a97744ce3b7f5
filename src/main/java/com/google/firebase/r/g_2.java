package com.google.firebase.r;

import java.util.Objects;

/** A library's name and version. */
public final class g_2 {
    private final String name;
    private final String version;

    private g_2(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static g_2 a(String name, String version) {
        return new g_2(name, version);
    }

    public String a() {
        return name;
    }

    public String b() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof g_2 && name.equals(((g_2) o).name) && version.equals(((g_2) o).version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }
}
