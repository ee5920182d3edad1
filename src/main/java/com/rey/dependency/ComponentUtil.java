/*
 * Pulls a typed component out of a Context that implements HasComponent, checking the runtime
 * class before casting.
 */
package com.rey.dependency;

import android.content.Context;

public class ComponentUtil {

    public static <T> T getComponent(Context context, Class<T> componentType) {
        if (!(context instanceof HasComponent)) {
            throw new IllegalArgumentException("context must be instance of HasComponent.");
        }
        HasComponent hasComponent = (HasComponent) context;
        Object component = hasComponent.getComponent();
        // A null component fails here on getClass() with a NullPointerException. A mismatched type
        // throws ClassCastException naming both classes, for example when asking for
        // MuzeiComponent from a context that holds an activity component.
        Class<?> actualComponentType = component.getClass();
        if (!componentType.isAssignableFrom(actualComponentType)) {
            throw new ClassCastException(actualComponentType + " cannot be cast to " + componentType);
        }

        return (T) component;
    }
}
