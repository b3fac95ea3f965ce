package com.google.gson.jpush;

import java.lang.reflect.Field;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what internal.a.q and r use.
 * Gives the JSON name of a field that has no name annotation.
 */
public interface j {
    String a(Field f);
}
