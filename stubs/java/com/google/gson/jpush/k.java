package com.google.gson.jpush;

import java.io.IOException;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what internal.a.q and r use.
 * The context that hands out a type adapter for each field type; the served gson makes them.
 */
public final class k {
    private final com.google.gson.Gson a = new com.google.gson.Gson();

    @SuppressWarnings("unchecked")
    public <T> al<T> a(com.google.gson.jpush.a.a<T> type) {
        final com.google.gson.TypeAdapter<T> delegate =
                (com.google.gson.TypeAdapter<T>) a.getAdapter(com.google.gson.reflect.TypeToken.get(type.b()));
        return new al<T>() {
            @Override
            public T a(com.google.gson.jpush.b.a reader) {
                try {
                    return delegate.read(reader);
                } catch (IOException e) {
                    throw new com.google.gson.JsonSyntaxException(e);
                }
            }

            @Override
            public void a(com.google.gson.jpush.b.d writer, T value) throws IOException {
                delegate.write(writer, value);
            }
        };
    }
}
