package com.google.gson.jpush.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what internal.a.q and r use.
 * Decides which fields are left out of JSON: static, transient and compiler-made ones, and fields
 * whose type is an anonymous or local class.
 */
public final class s {
    public boolean a(Class<?> clazz, boolean serialize) {
        return clazz.isAnonymousClass() || clazz.isLocalClass();
    }

    public boolean a(Field f, boolean serialize) {
        return (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic();
    }
}
