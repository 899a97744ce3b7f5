package com.google.firebase.r;

import android.content.Context;

import com.google.firebase.components.n_2;
import com.google.firebase.components.u;

public class h_2 {
    public h_2() {
    }

    public static n_2<?> a(String name, a<Context> extractor) {
        n_2.b componentBuilder = n_2.b(g_2.class);
        componentBuilder.a(u.c(Context.class));
        componentBuilder.a(container -> {
            return g_2.a(name, extractor.a(container.a(Context.class)));
        });
        return componentBuilder.b();
    }

    public static n_2<?> a(String name, String version) {
        return n_2.a(g_2.a(name, version), g_2.class);
    }

    public interface a<T> {
        String a(T value);
    }
}
