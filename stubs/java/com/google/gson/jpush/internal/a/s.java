package com.google.gson.jpush.internal.a;

import java.io.IOException;
import java.util.Map;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what q and r (beside this file in src/main/java) use.
 * The type adapter q makes: writes an object as a JSON object of its bound fields and reads one
 * back into a new instance.
 */
final class s<T> extends com.google.gson.jpush.al<T> {
    private final com.google.gson.jpush.internal.ae<T> a;
    private final Map<String, t> b;

    s(com.google.gson.jpush.internal.ae<T> constructor, Map<String, t> boundFields, byte unused) {
        this.a = constructor;
        this.b = boundFields;
    }

    @Override
    public T a(com.google.gson.jpush.b.a reader) {
        try {
            if (reader.peek() == com.google.gson.stream.JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            T instance = a.a();
            reader.beginObject();
            while (reader.hasNext()) {
                t field = b.get(reader.nextName());
                if (field == null || !field.i) {
                    reader.skipValue();
                } else {
                    field.a(reader, instance);
                }
            }
            reader.endObject();
            return instance;
        } catch (IOException e) {
            throw new com.google.gson.JsonSyntaxException(e);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void a(com.google.gson.jpush.b.d writer, T value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        try {
            for (t field : b.values()) {
                if (field.a(value)) {
                    writer.name(field.g.toString());
                    field.a(writer, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        writer.endObject();
    }
}
