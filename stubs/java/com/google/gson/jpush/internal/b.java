package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what internal.a.q and r use.
 * Type helpers; the served gson does the work.
 */
public final class b {
    private b() {
    }

    /** resolves toResolve (e.g. a field's generic type) as seen from context, whose raw class is contextRawType */
    public static Type a(Type context, Class<?> contextRawType, Type toResolve) {
        return com.google.gson.internal.GsonTypes.resolve(context, contextRawType, toResolve);
    }
}
