package com.google.firebase.r;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class h_2 {
    public h_2() {
    }

    public static Component<?> a(String name, a<Context> extractor) {
        Component.Builder<g_2> componentBuilder = Component.intoSetBuilder(g_2.class);
        componentBuilder.add(Dependency.required(Context.class));
        componentBuilder.factory(container -> {
            return g_2.a(name, extractor.a(container.get(Context.class)));
        });
        return componentBuilder.build();
    }

    public static Component<?> a(String name, String version) {
        return Component.intoSet(g_2.a(name, version), g_2.class);
    }

    public interface a<T> {
        String a(T value);
    }
}
