package com.google.gson.jpush.b;

import java.io.Writer;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what internal.a.q and r use.
 * The JSON writer: the served gson's JsonWriter.
 */
public class d extends com.google.gson.stream.JsonWriter {
    public d(Writer out) {
        super(out);
    }
}
