/*
 * Builds container components that each add one LibraryVersion to the set
 * DefaultUserAgentPublisher reads: create uses a fixed version, and fromContext computes it from
 * the Android Context.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
    public LibraryVersionComponent() {
    }

    public static Component<?> fromContext(String name, VersionExtractor<Context> extractor) {
        Component.Builder<LibraryVersion> componentBuilder = Component.intoSetBuilder(LibraryVersion.class);
        componentBuilder.add(Dependency.required(Context.class));
        // The extractor runs when the container calls this factory, which comes after the required
        // Context has been resolved.
        componentBuilder.factory(container -> {
            return LibraryVersion.create(name, extractor.extract(container.get(Context.class)));
        });
        return componentBuilder.build();
    }

    public static Component<?> create(String name, String version) {
        return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    public interface VersionExtractor<T> {
        String extract(T value);
    }
}
