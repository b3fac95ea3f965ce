package com.google.gson.jpush.internal.a;

/**
 * Stands in for part of the gson that JPush bundles (com.google.gson.jpush), which no package registry
 * serves; only what q and r (beside this file in src/main/java) use.
 * A bound field's JSON name (t.g, which prints as the name) and the maker of the adapter that a
 * field's adapter annotation names. r calls g.a(...) in a subclass of t, where the simple name g is
 * t's field g; so that field is of this type, and a is static.
 */
final class g {
    private final String a;

    g(String name) {
        this.a = name;
    }

    @Override
    public String toString() {
        return a;
    }

    static com.google.gson.jpush.al<?> a(com.google.gson.jpush.internal.f constructorConstructor,
                                         com.google.gson.jpush.k context, com.google.gson.jpush.a.a<?> fieldType,
                                         com.google.gson.jpush.annotations.b annotation) {
        Object adapter = constructorConstructor.a(com.google.gson.jpush.a.a.a(annotation.a())).a();
        if (adapter instanceof com.google.gson.jpush.al) {
            return (com.google.gson.jpush.al<?>) adapter;
        }
        if (adapter instanceof com.google.gson.jpush.am) {
            return ((com.google.gson.jpush.am) adapter).a(context, fieldType);
        }
        throw new IllegalArgumentException("@b value must be an al or an am: " + annotation.a());
    }
}
