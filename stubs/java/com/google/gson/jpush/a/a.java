package com.google.gson.jpush.a;

import java.lang.reflect.Type;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what internal.a.q and r use.
 * A type token: a (possibly generic) type and its raw class, held by the served gson's TypeToken.
 */
public class a<T> {
    private final com.google.gson.reflect.TypeToken<T> a;

    private a(com.google.gson.reflect.TypeToken<T> token) {
        this.a = token;
    }

    /** the raw class */
    public final Class<? super T> a() {
        return a.getRawType();
    }

    /** the full type */
    public final Type b() {
        return a.getType();
    }

    public static a<?> a(Type type) {
        return new a<>(com.google.gson.reflect.TypeToken.get(type));
    }
}
