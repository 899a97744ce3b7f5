// Stand-in for Firebase's Component (obfuscated as n_2), from Firebase's component runtime, which is
// not served here: a named or unnamed recipe that makes one instance of a type, or one member of the
// set of that type, from a container.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public final class n_2<T> {
    private final String name;
    private final Class<? super T> type;
    private final boolean setMember;
    private final List<u> dependencies;
    private final ComponentFactory<T> factory;

    private n_2(String name, Class<? super T> type, boolean setMember, List<u> dependencies, ComponentFactory<T> factory) {
        this.name = name;
        this.type = type;
        this.setMember = setMember;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    /** A builder of a component that gives that type. */
    public static <T> b<T> a(Class<T> type) {
        return new b<>(type, false);
    }

    /** A builder of a component that adds to the set of that type. */
    public static <T> b<T> b(Class<T> type) {
        return new b<>(type, true);
    }

    /** A component that adds that value to the set of that type. */
    public static <T> n_2<T> a(T value, Class<T> type) {
        return b(type).a(container -> value).b();
    }

    /** Its name, null unless named. */
    public String c() {
        return name;
    }

    /** The same component with another factory. */
    public n_2<T> a(ComponentFactory<T> factory) {
        return new n_2<>(name, type, setMember, dependencies, factory);
    }

    public ComponentFactory<T> b() {
        return factory;
    }

    public static class b<T> {
        private final Class<? super T> type;
        private final boolean setMember;
        private final List<u> dependencies = new ArrayList<>();
        private String name;
        private ComponentFactory<T> factory;

        private b(Class<? super T> type, boolean setMember) {
            this.type = type;
            this.setMember = setMember;
        }

        /** Names the component. */
        public b<T> a(String name) {
            this.name = name;
            return this;
        }

        /** Adds a dependency. */
        public b<T> a(u dependency) {
            dependencies.add(dependency);
            return this;
        }

        public b<T> a(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        /** Builds the component. */
        public n_2<T> b() {
            return new n_2<>(name, type, setMember, dependencies, factory);
        }
    }
}
