/*
 * Robolectric tests that build a ComponentRuntime by hand and check two behaviours. First, the
 * user agent lists component-supplied versions before globally registered ones. Second,
 * ComponentMonitor traces only named factories and closes their sections even when a factory
 * throws.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.google.firebase.tracing.ComponentMonitor;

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
        // The application Context is registered as a component because fromContext declares it as
        // required.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(RuntimeEnvironment.getApplication(), Context.class))
                .addComponent(LibraryVersionComponent.create("fire-core", "21.0.0"))
                .addComponent(LibraryVersionComponent.fromContext("android-target-sdk", context -> String.valueOf(context.getApplicationInfo().targetSdkVersion)))
                .addComponent(DefaultUserAgentPublisher.component())
                .build();
        UserAgentPublisher publisher = runtime.get(UserAgentPublisher.class);

        // The expected text needs the Robolectric application's targetSdkVersion to read 34.
        assertEquals("fire-core/21.0.0 android-target-sdk/34", publisher.getUserAgent());
        // The registrar is a process-wide singleton, so this entry stays registered for later
        // tests in the same process. The publisher picks it up without being rebuilt, because
        // getUserAgent reads the registrar on every call.
        GlobalLibraryVersionRegistrar.getInstance().registerVersion("kotlin", "2.4.21");
        assertEquals("fire-core/21.0.0 android-target-sdk/34 kotlin/2.4.21", publisher.getUserAgent());
    }

    @Test
    public void monitorTracesNamedComponentsOnly() {
        List<Object> sectionsWhileMaking = new ArrayList<>();
        // The factory records the sections open while it runs, which shows that the wrapper pushes
        // before it creates.
        Component<String> named = Component.builder(String.class).name("greeting").factory(c -> {
            sectionsWhileMaking.addAll(ShadowTrace.getCurrentSections());
            return "hello";
        }).build();
        Component<Integer> failing = Component.builder(Integer.class).name("broken").factory(c -> {
            throw new IllegalStateException("cannot make it");
        }).build();
        // Built without a name, so the monitor passes it through with no trace section.
        Component<LibraryVersion> unnamed = Component.intoSet(LibraryVersion.create("fire-core", "21.0.0"), LibraryVersion.class);
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponentRegistrar(() -> Arrays.asList(named, failing, unnamed))
                .setProcessor(new ComponentMonitor())
                .build();

        // Clears sections left from building the runtime, so only the lookups below are counted.
        ShadowTrace.reset();
        assertEquals("hello", runtime.get(String.class));
        assertEquals(Arrays.asList("greeting"), sectionsWhileMaking);
        assertThrows(IllegalStateException.class, () -> runtime.get(Integer.class));
        assertEquals(Collections.singleton(LibraryVersion.create("fire-core", "21.0.0")), runtime.setOf(LibraryVersion.class));

        // No section remains open, even after broken threw. Closed sections appear in creation
        // order, and the set element added none.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertEquals(Arrays.asList("greeting", "broken"), new ArrayList<>(ShadowTrace.getPreviousSections()));
    }
}
