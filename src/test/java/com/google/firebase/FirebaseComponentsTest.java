package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.r.d;
import com.google.firebase.r.e;
import com.google.firebase.r.g_2;
import com.google.firebase.r.h_2;
import com.google.firebase.r.i_2;
import com.google.firebase.s.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class FirebaseComponentsTest {
    @Test
    public void userAgentNamesEachLibraryVersionThenTheRegisteredOnes() {
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(RuntimeEnvironment.getApplication(), Context.class))
                .addComponent(h_2.a("fire-core", "21.0.0"))
                .addComponent(h_2.a("android-target-sdk", context -> String.valueOf(context.getApplicationInfo().targetSdkVersion)))
                .addComponent(d.b())
                .build();
        i_2 publisher = runtime.get(i_2.class);

        assertEquals("fire-core/21.0.0 android-target-sdk/34", publisher.a());
        e.b().a("kotlin", "2.4.21");
        assertEquals("fire-core/21.0.0 android-target-sdk/34 kotlin/2.4.21", publisher.a());
    }

    @Test
    public void monitorTracesNamedComponentsOnly() {
        List<Object> sectionsWhileMaking = new ArrayList<>();
        Component<String> named = Component.builder(String.class).name("greeting").factory(c -> {
            sectionsWhileMaking.addAll(ShadowTrace.getCurrentSections());
            return "hello";
        }).build();
        Component<Integer> failing = Component.builder(Integer.class).name("broken").factory(c -> {
            throw new IllegalStateException("cannot make it");
        }).build();
        Component<g_2> unnamed = Component.intoSet(g_2.a("fire-core", "21.0.0"), g_2.class);
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponentRegistrar(() -> Arrays.asList(named, failing, unnamed))
                .setProcessor(new b())
                .build();

        ShadowTrace.reset();
        assertEquals("hello", runtime.get(String.class));
        assertEquals(Arrays.asList("greeting"), sectionsWhileMaking);
        assertThrows(IllegalStateException.class, () -> runtime.get(Integer.class));
        assertEquals(Collections.singleton(g_2.a("fire-core", "21.0.0")), runtime.setOf(g_2.class));

        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertEquals(Arrays.asList("greeting", "broken"), new ArrayList<>(ShadowTrace.getPreviousSections()));
    }
}
