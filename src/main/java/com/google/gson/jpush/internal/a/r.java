package com.google.gson.jpush.internal.a;

import java.io.IOException;
import java.lang.reflect.Field;

final class r extends t {
    final com.google.gson.jpush.al<?> a;
    final com.google.gson.jpush.k b;
    final com.google.gson.jpush.a.a d;
    final Field c;
    final boolean e;
    final q f;

    r(q owner, String name, boolean serialized, boolean deserialized, com.google.gson.jpush.k gson, Field field,
                         com.google.gson.jpush.a.a fieldType, boolean isPrimitive) {
        super(name, serialized, deserialized);
        this.f = owner;
        this.b = gson;
        this.c = field;
        this.d = fieldType;
        this.e = isPrimitive;
        // an adapter named by the field's annotation wins over the one from the context
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        com.google.gson.jpush.al<?> adapter = (annotation != null)
                ? g.a(owner.a, gson, fieldType, annotation)
                : null;
        if (adapter == null) {
            adapter = gson.a(fieldType);
        }
        this.a = adapter;
    }

    @Override
    final void a(com.google.gson.jpush.b.a reader, Object value)
            throws IllegalAccessException {
        Object fieldValue = a.a(reader);
        if (fieldValue != null || !e) {
            c.set(value, fieldValue);
        }
    }

    @Override
    final void a(com.google.gson.jpush.b.d writer, Object value)
            throws IOException, IllegalAccessException {
        Object fieldValue = c.get(value);
        y t =
                new y<>(
                        b, a, d.b());
        t.a(writer, fieldValue);
    }

    @Override
    public final boolean a(Object value) throws IllegalAccessException {
        return h && c.get(value) != value;
    }
}
