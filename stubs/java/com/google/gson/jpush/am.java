package com.google.gson.jpush;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what internal.a.q and r use.
 * Makes the type adapter for a type, or null when it does not handle that type (as q does).
 */
public interface am {
    <T> al<T> a(k context, com.google.gson.jpush.a.a<T> type);
}
