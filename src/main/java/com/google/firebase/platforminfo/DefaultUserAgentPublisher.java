/*
 * Builds a user-agent string of name/version pairs from two sources: the LibraryVersion set the
 * component container hands in, formatted once in the constructor, and the process-wide
 * GlobalLibraryVersionRegistrar, read again on every getUserAgent call. component() declares the
 * set dependency and the factory, so versions registered globally after construction still appear.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final String javaSDKVersionUserAgent;
    private final GlobalLibraryVersionRegistrar globalRegistrar;

    DefaultUserAgentPublisher(Set<LibraryVersion> versions, GlobalLibraryVersionRegistrar registrar) {
        this.javaSDKVersionUserAgent = toUserAgent(versions);
        this.globalRegistrar = registrar;
    }

    /**
     * Joins each entry as name/version with single spaces and no trailing space, in the set's
     * iteration order; an empty set gives an empty string. For example a/1 and b/2 give "a/1 b/2".
     */
    private static String toUserAgent(Set<LibraryVersion> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> iterator = versions.iterator();

        while (iterator.hasNext()) {
            LibraryVersion library = iterator.next();
            sb.append(library.getLibraryName());
            sb.append('/');
            sb.append(library.getVersion());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    public static Component<UserAgentPublisher> component() {
        Component.Builder<UserAgentPublisher> componentBuilder = Component.builder(UserAgentPublisher.class);
        componentBuilder.add(Dependency.setOf(LibraryVersion.class));
        componentBuilder.factory(container -> {
            return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
        });
        return componentBuilder.build();
    }

    @Override
    public String getUserAgent() {
        // With nothing registered globally, the cached string is returned as it is, with no space
        // added.
        if (this.globalRegistrar.getRegisteredVersions().isEmpty()) {
            return this.javaSDKVersionUserAgent;
        } else {
            return this.javaSDKVersionUserAgent + " " + toUserAgent(this.globalRegistrar.getRegisteredVersions());
        }
    }
}
