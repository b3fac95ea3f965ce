package com.google.gson.jpush.internal.a;

import java.io.IOException;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what q and r (beside this file in src/main/java) use.
 * One field bound to its JSON name: g is the name (see g), h whether it is written, i whether it is read.
 */
abstract class t {
    final g g;
    final boolean h;
    final boolean i;

    protected t(String name, boolean serialized, boolean deserialized) {
        this.g = new g(name);
        this.h = serialized;
        this.i = deserialized;
    }

    /** whether the field of value is to be written */
    abstract boolean a(Object value) throws IllegalAccessException;

    /** writes the field of value */
    abstract void a(com.google.gson.jpush.b.d writer, Object value) throws IOException, IllegalAccessException;

    /** reads the field into value */
    abstract void a(com.google.gson.jpush.b.a reader, Object value) throws IOException, IllegalAccessException;
}
