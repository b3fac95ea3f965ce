package com.google.gson.jpush.internal;

import java.lang.reflect.Constructor;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what internal.a.q and r use.
 * Finds how to make instances of a type: through its no-argument constructor.
 */
public final class f {
    public <T> ae<T> a(com.google.gson.jpush.a.a<T> type) {
        final Class<? super T> raw = type.a();
        return new ae<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T a() {
                try {
                    Constructor<? super T> constructor = raw.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create an instance of " + raw, e);
                }
            }
        };
    }
}
