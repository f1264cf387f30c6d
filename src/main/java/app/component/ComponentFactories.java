/*
 * Builds components that add a ServiceKey to a set. The key comes either from two fixed strings,
 * or from a fixed string plus one that a NameResolver derives from the container's Context when
 * the component is created.
 */
package app.component;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

import android.content.Context;

public abstract class ComponentFactories {
    public static Component componentFor(String first, String second) {
        return Component.intoSet(ServiceKey.create(first, second), ServiceKey.class);
    }

    public static Component componentWithContext(String first, NameResolver second) {
        // Context is declared required because the factory below reads it from the container.
        return Component.intoSetBuilder(ServiceKey.class)
                .add(Dependency.required(Context.class))
                .factory(container -> {
                    return createFromContext(first, second, container);
                }).build();
    }

    private static ServiceKey createFromContext(String str, NameResolver nameResolver, ComponentContainer container) {
        return ServiceKey.create(str, nameResolver.resolve((Context) container.get(Context.class)));
    }

    public interface NameResolver {
        String resolve(Object context);
    }
}
