package com.google.firebase.r;

import com.google.firebase.components.n_2;
import com.google.firebase.components.u;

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

    public static n_2<i_2> b() {
        n_2.b componentBuilder = n_2.a(i_2.class);
        componentBuilder.a(u.e(g_2.class));
        componentBuilder.a(container -> {
            Set<g_2> libraryVersionSet = container.d(g_2.class);
            e heartBeatInfo = e.b();
            return new d(libraryVersionSet, heartBeatInfo);
        });
        return componentBuilder.b();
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
