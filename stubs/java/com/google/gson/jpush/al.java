package com.google.gson.jpush;

import java.io.IOException;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what internal.a.q and r use.
 * A type adapter: reads a value of T from JSON and writes one as JSON.
 */
public abstract class al<T> {
    /** Reads one value; a malformed or unreadable input throws an unchecked exception. */
    public abstract T a(com.google.gson.jpush.b.a reader);

    public abstract void a(com.google.gson.jpush.b.d writer, T value) throws IOException;
}
