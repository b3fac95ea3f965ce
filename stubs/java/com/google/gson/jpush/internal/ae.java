package com.google.gson.jpush.internal;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what internal.a.q and r use.
 * Makes a new, empty instance of a type (for reading an object into).
 */
public interface ae<T> {
    T a();
}
