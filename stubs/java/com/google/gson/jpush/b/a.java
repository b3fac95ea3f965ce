package com.google.gson.jpush.b;

import java.io.Reader;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what internal.a.q and r use.
 * The JSON reader: the served gson's JsonReader.
 */
public class a extends com.google.gson.stream.JsonReader {
    public a(Reader in) {
        super(in);
    }
}
