package com.google.gson.jpush.internal.a;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what q and r (beside this file in src/main/java) use.
 * Writes a field's value with the field's adapter, or, when the field is declared as Object or a
 * type variable, with the adapter of the value's own class.
 */
final class y<T> extends com.google.gson.jpush.al<T> {
    private final com.google.gson.jpush.k a;
    private final com.google.gson.jpush.al<T> b;
    private final Type c;

    y(com.google.gson.jpush.k context, com.google.gson.jpush.al<T> delegate, Type type) {
        this.a = context;
        this.b = delegate;
        this.c = type;
    }

    @Override
    public T a(com.google.gson.jpush.b.a reader) {
        return b.a(reader);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(com.google.gson.jpush.b.d writer, T value) throws IOException {
        com.google.gson.jpush.al<T> adapter = b;
        if (value != null && (c == Object.class || c instanceof TypeVariable)) {
            adapter = (com.google.gson.jpush.al<T>) a.a(com.google.gson.jpush.a.a.a(value.getClass()));
        }
        adapter.a(writer, value);
    }
}
