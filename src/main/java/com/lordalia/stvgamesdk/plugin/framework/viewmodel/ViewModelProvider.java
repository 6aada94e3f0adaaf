package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

import java.lang.reflect.Constructor;

/** Makes a view model for its owner: by the constructor that takes the owner, else the empty one. */
public class ViewModelProvider {
    private final Object owner;

    public ViewModelProvider(Object owner) {
        this.owner = owner;
    }

    public <T> T get(Class<T> type) {
        try {
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                if (parameters.length == 1 && parameters[0].isInstance(owner)) return type.cast(constructor.newInstance(owner));
            }
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + type, e);
        }
    }
}
