/*
 * Rewrites each registrar's component list so that every named component's factory runs inside a
 * trace section carrying that name, while unnamed components pass through unchanged. The runtime
 * applies it as a ComponentRegistrarProcessor, and FirebaseTrace begins and ends the sections.
 */
package com.google.firebase.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComponentMonitor implements ComponentRegistrarProcessor {
    public ComponentMonitor() {
    }

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar delegate) {
        List<Component<?>> result = new ArrayList<>();
        Iterator<Component<?>> iterator = delegate.getComponents().iterator();

        while (iterator.hasNext()) {
            Component<?> component = iterator.next();
            String name = component.getName();
            if (name != null) {
                // Wrap the factory so that each instantiation is traced under the component's name
                Component original = component;
                // The lambda reads the factory through original, so it calls the unwrapped factory
                // rather than itself.
                component = original.withFactory(container -> {
                    try {
                        FirebaseTrace.pushTrace(name);
                        return original.getFactory().create(container);
                    } finally {
                        FirebaseTrace.popTrace();
                    }
                });
            }

            result.add(component);
        }

        return result;
    }
}
