/*
 * Wraps Java reflection so that lookups by name reach private and inherited members, and every
 * failure comes back as null or an empty array. A null result therefore means either a missing
 * member or a method that returned null or void.
 */
package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection calls that give null instead of throwing. */
public class ReflectUtil {
    public static Object invoke(Object target, String name) {
        return invoke(target, name, new Class[0], new Object[0]);
    }

    public static Object invoke(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null || name == null) {
            return null;
        }
        try {
            // types must match the declared parameter types exactly, because a boxed type and its
            // primitive type are different classes to getDeclaredMethod.
            Method m = findMethod(target.getClass(), name, types);
            m.setAccessible(true);
            // An exception thrown by the method itself arrives wrapped and is also turned into
            // null.
            return m.invoke(target, args);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object invoke(String className, String name, Class<?>[] types, Object[] args) {
        try {
            // Class.forName loads and initializes the class, running its static initializer on
            // first use. The method must be static, since it is called with no target.
            Method m = findMethod(Class.forName(className), name, types);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        Class<?> c = cls;
        // Walks up from the runtime class, so private methods declared in superclasses are found.
        // The match nearest the runtime class wins.
        while (c != null) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            }
        }
        // Last chance for public methods declared only on interfaces, which the superclass walk
        // never visits.
        return cls.getMethod(name, types);
    }

    public static Object getFieldValue(Object target, String name) {
        if (target == null || name == null) {
            return null;
        }
        Class<?> c = target.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (Throwable t) {
                // Any failure, not only a missing field, moves on to the superclass. So a nearer
                // field of the same name shadows farther ones.
                c = c.getSuperclass();
            }
        }
        return null;
    }

    public static Object getFieldValue(String className, String name) {
        try {
            // Only fields declared on that class itself are searched; inherited static fields are
            // not.
            Field f = Class.forName(className).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Field[] getFields(String className) {
        try {
            // Returns the declared fields of that class only, in no fixed order. An unknown class
            // gives an empty array.
            return Class.forName(className).getDeclaredFields();
        } catch (Throwable t) {
            return new Field[0];
        }
    }
}
