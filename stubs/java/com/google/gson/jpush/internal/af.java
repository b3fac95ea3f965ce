package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what internal.a.q and r use.
 * Primitive-type helpers.
 */
public final class af {
    private af() {
    }

    /** true for a primitive type such as int (a JSON null leaves such a field unchanged) */
    public static boolean a(Type type) {
        return type instanceof Class && ((Class<?>) type).isPrimitive();
    }
}
