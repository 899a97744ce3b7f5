package com.google.firebase.r;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class d implements i_2 {
    private final String a;
    private final e b;

    d(Set<g_2> versions, e infoProvider) {
        this.a = a(versions);
        this.b = infoProvider;
    }

    private static String a(Set<g_2> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator<g_2> iterator = versions.iterator();

        while (iterator.hasNext()) {
            g_2 library = iterator.next();
            sb.append(library.a());
            sb.append('/');
            sb.append(library.b());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    public static Component<i_2> b() {
        Component.Builder<i_2> componentBuilder = Component.builder(i_2.class);
        componentBuilder.add(Dependency.setOf(g_2.class));
        componentBuilder.factory(container -> {
            Set<g_2> libraryVersionSet = container.setOf(g_2.class);
            e heartBeatInfo = e.b();
            return new d(libraryVersionSet, heartBeatInfo);
        });
        return componentBuilder.build();
    }

    @Override
    public String a() {
        if (this.b.a().isEmpty()) {
            return this.a;
        } else {
            String heartbeats = a(this.b.a());
            return this.a + " " + heartbeats;
        }
    }
}
