package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;


import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.n_2;
import com.google.firebase.r.d;
import com.google.firebase.r.e;
import com.google.firebase.r.g_2;
import com.google.firebase.r.h_2;
import com.google.firebase.s.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class FirebaseComponentsTest {
    // The part of Firebase's runtime that hands factories their dependencies: the Context, and the
    // set of library versions that the given components make.
    private static ComponentContainer container(n_2<?>... versionComponents) {
        return new ComponentContainer() {
            @Override
            public <T> T a(Class<T> type) {
                return type.cast(RuntimeEnvironment.getApplication());
            }

            @Override
            public <T> Set<T> d(Class<T> type) {
                Set<T> set = new LinkedHashSet<>();
                for (n_2<?> component : versionComponents) {
                    set.add(type.cast(component.b().a(this)));
                }
                return set;
            }
        };
    }

    @Test
    public void userAgentNamesEachLibraryVersionThenTheRegisteredOnes() {
        ComponentContainer container = container(h_2.a("fire-core", "21.0.0"),
                h_2.a("android-target-sdk", context -> String.valueOf(context.getApplicationInfo().targetSdkVersion)));
        d publisher = (d) d.b().b().a(container);

        assertEquals("fire-core/21.0.0 android-target-sdk/34", publisher.a());
        e.b().a("kotlin", "2.4.21");
        assertEquals("fire-core/21.0.0 android-target-sdk/34 kotlin/2.4.21", publisher.a());
    }

    @Test
    public void monitorTracesNamedComponentsOnly() {
        List<Object> sectionsWhileMaking = new ArrayList<>();
        n_2<String> named = n_2.a(String.class).a("greeting").a(c -> {
            sectionsWhileMaking.addAll(ShadowTrace.getCurrentSections());
            return "hello";
        }).b();
        n_2<String> failing = n_2.a(String.class).a("broken").a(c -> {
            throw new IllegalStateException("cannot make it");
        }).b();
        n_2<g_2> unnamed = n_2.a(g_2.a("fire-core", "21.0.0"), g_2.class);
        List<n_2<?>> processed = new b().a(() -> Arrays.asList(named, failing, unnamed));

        ShadowTrace.reset();
        assertEquals("hello", processed.get(0).b().a(container()));
        assertEquals(Arrays.asList("greeting"), sectionsWhileMaking);
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertTrue(ShadowTrace.getPreviousSections().contains("greeting"));

        assertThrows(IllegalStateException.class, () -> processed.get(1).b().a(container()));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertSame(unnamed, processed.get(2));
    }
}
