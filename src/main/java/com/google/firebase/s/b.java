package com.google.firebase.s;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.n_2;
import com.google.firebase.components.r_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class b implements r_2 {
    public b() {
    }

    @Override
    public List<n_2<?>> a(ComponentRegistrar delegate) {
        List<n_2<?>> result = new ArrayList<>();
        Iterator<n_2<?>> iterator = delegate.getComponents().iterator();

        while (iterator.hasNext()) {
            n_2<?> component = iterator.next();
            String name = component.c();
            if (name != null) {
                // Wrap the factory so that each instantiation is traced under the component's name
                n_2 original = component;
                component = original.a(container -> {
                    try {
                        c.a(name);
                        return original.b().a(container);
                    } finally {
                        c.a();
                    }
                });
            }

            result.add(component);
        }

        return result;
    }
}
