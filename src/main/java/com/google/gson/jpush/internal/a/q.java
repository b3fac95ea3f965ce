/*
 * Builds a per-type binder for reflective JSON mapping: for a non-primitive type it asks the
 * constructor source in field a for an object factory, collects one bound-field entry per JSON
 * name across the class and its superclasses, and wraps both in an s. Fields are picked through
 * the excluder in c, once for writing and once for reading. JSON names come from the field's
 * annotation or, without one, from the naming policy in b. Field a is package-visible because each
 * r built here reads it back through its owner to resolve adapters named by an annotation.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Type adapter factory that reflects over the fields of a class.
 *
 */
public final class q
        implements com.google.gson.jpush.am {
    final com.google.gson.jpush.internal.f a;
    private final com.google.gson.jpush.j b;

    private final com.google.gson.jpush.internal.s c;

    public q(com.google.gson.jpush.internal.f constructorConstructor,
             com.google.gson.jpush.j fieldNamingPolicy, com.google.gson.jpush.internal.s excluder) {
        this.a = constructorConstructor;
        this.b = fieldNamingPolicy;
        this.c = excluder;
    }

    /**
     * first element holds the default name
     */
    private List<String> a(Field f) {
        // The default name is the annotation's a() value, or the policy-derived name when the
        // annotation is absent; annotation b() entries follow as alternates in declared order, so
        // primary "x" with alternates {"y","z"} yields [x, y, z].
        com.google.gson.jpush.j fieldNamingPolicy = this.b;
        com.google.gson.jpush.annotations.c annotation = f.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> fieldNames = new LinkedList<String>();
        if (annotation == null) {
            fieldNames.add(fieldNamingPolicy.a(f));
        } else {
            fieldNames.add(annotation.a());
            for (String alternate : annotation.b()) {
                fieldNames.add(alternate);
            }
        }
        return fieldNames;
    }

    /**
     * Primitive classes fail the Object check, and returning null lets other factories handle
     * them; any other type pairs the object factory from a with the name-to-field map built below.
     */
    @Override
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<T> type) {
        Class<? super T> raw = type.a();

        if (!Object.class.isAssignableFrom(raw)) {
            return null; // it's a primitive!
        }

        com.google.gson.jpush.internal.ae constructor = a.a(type);
        return new s<T>(constructor, a(context, type, raw), (byte) 0);
    }

    /**
     * Text placed between the declared type and the clashing entry's g in the duplicate-name
     * exception, built once in the static block below.
     */
    private static final String z;

    static {
        char[] chars = "".toCharArray();
        int dataAries = 0;
        {
            // Each character is XORed with one of five key characters chosen by its index mod 5,
            // so index 7 uses the key at position 2.
            if (chars.length > 0) do {
                char c = chars[dataAries];
                int subscript = dataAries % 5;
                char aChar;
                switch (subscript) {
                    case 0:
                        aChar = '8';
                        break;
                    case 1:
                        aChar = '}';
                        break;
                    case 2:
                        aChar = 'o';
                        break;
                    case 3:
                        aChar = '3';
                        break;
                    default:
                        aChar = 25;
                }
                char c2 = (char) (c ^ aChar);
                chars[dataAries] = c2;
                dataAries++;
            } while (dataAries < chars.length);
            z = new String(chars).intern();
        }
    }

    /**
     * Interfaces return an empty map without any field scan.
     */
    private Map<String, t> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<?> type, Class<?> raw) {
        Map<String, t> result = new LinkedHashMap<String, t>();
        if (raw.isInterface()) {
            return result;
        }

        // Captured before the loop because type is reassigned to each superclass, so the error
        // message still names the type first requested.
        Type declaredType = type.b();
        // Walks from the class up to, but not including, Object, so subclass fields enter the map
        // before inherited ones.
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                // A field is bound if either direction allows it; setAccessible lets the bound
                // field read and write private members.
                if ((serialize || deserialize)) {
                    field.setAccessible(true);
                    Type fieldType = com.google.gson.jpush.internal.b.a(type.b(), raw, field.getGenericType());
                    List<String> fieldNames = a(field);
                    t previous = null;
                    // Only index 0, the default name, keeps the serialize flag; alternates are
                    // registered for reading only.
                    for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                        String name = fieldNames.get(i);
                        if (i != 0) serialize = false; // only serialize the default name
                        t boundField = new r(
                                this, name, serialize, deserialize, context, field, com.google.gson.jpush.a.a.a(fieldType), com.google.gson.jpush.internal.af.a(com.google.gson.jpush.a.a.a(fieldType).a()));
                        t replaced = result.put(name, boundField);
                        // previous keeps the first entry any of this field's names displaced, so a
                        // later clash among its own names doesn't overwrite it.
                        if (previous == null) previous = replaced;
                    }
                    // A name already taken by another field, including a subclass field processed
                    // earlier, aborts with IllegalArgumentException instead of silently replacing
                    // the binding.
                    if (previous != null) {
                        throw new IllegalArgumentException(declaredType
                                + z + previous.g);
                    }
                }
            }
            // Steps to the superclass; the loop ends once raw reaches Object.
            type = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(type.b(), raw, raw.getGenericSuperclass()));
            raw = type.a();
        }
        return result;
    }

    /**
     * A field counts only when the excluder rejects neither its declared type nor the field itself
     * for the given direction.
     */
    private boolean a(Field field, boolean serialize) {
        com.google.gson.jpush.internal.s excluder = this.c;
        return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
    }
}
