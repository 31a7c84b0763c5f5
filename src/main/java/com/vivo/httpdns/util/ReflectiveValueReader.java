/*
 * Resolves one class by name when the class is first loaded, then offers typed getters that call
 * that class's static methods through reflection. Each getter takes a name, and all but getValue
 * also take a default. Each Method handle is looked up lazily on first use and cached in a static
 * field shared by all callers.
 */
package com.vivo.httpdns.util;

import java.lang.reflect.Method;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * Calls static getters of a class loaded by reflection; any failure yields the default.
 */
public class ReflectiveValueReader {

    /**
     * This stays null if the lookup in the static initializer fails. Every getMethod call then
     * throws NullPointerException, and each getter's catch turns that into its fallback.
     */
    private static Class<?> targetClass;

    /**
     * Cached after the first successful lookup. The null check is not synchronized, so concurrent
     * first calls may each resolve the method, and the last assignment wins.
     */
    private static Method stringMethod;
    private static Method stringDefaultMethod;
    private static Method intMethod;
    private static Method longMethod;
    private static Method booleanMethod;

    private static final String tag;
    private static final String label;

    public static String getValue(String propName) {
        try {

            if (stringMethod == null) {
                stringMethod = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 196), String.class);
            }

            // A null receiver is passed because the target method is static. A result that is not
            // a String throws ClassCastException, which is caught.
            return (String) stringMethod.invoke(null, propName);

        } catch (Throwable e) {
            // Unlike the other getters, this one has no caller-supplied default, so every failure
            // becomes the empty string.
            return "";
        }
    }

    public static String getValueOrDefault(String propName, String def) {

        try {

            if (stringDefaultMethod == null) {
                stringDefaultMethod = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 213), String.class, String.class);

            }

            return (String) stringDefaultMethod.invoke(null, propName, def);

        } catch (Throwable e) {
            return def;
        }
    }

    public static int getIntValue(String propName, int def) {

        try {

            if (intMethod == null) {
                intMethod = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 119), String.class, int.class);
            }

            // The cast unboxes the returned Integer. A null or non-Integer result throws, and that
            // failure falls through to def.
            return (int) intMethod.invoke(null, propName, def);

        } catch (Throwable e) {
            return def;
        }
    }

    public static long getLongValue(String propName, long def) {

        try {

            if (longMethod == null) {
                longMethod = targetClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 77), String.class, long.class);
            }

            return (long) longMethod.invoke(null, propName, def);

        } catch (Throwable e) {
            return def;
        }
    }

    public static boolean getBooleanValue(String propName, boolean def) {

        try {

            if (booleanMethod == null) {
                booleanMethod = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 121), String.class, boolean.class);
            }

            return (boolean) booleanMethod.invoke(null, propName, def);

        } catch (Throwable e) {
            return def;
        }
    }

    static {
        try {
            targetClass = Class.forName(StringDecoder.decode(new byte[]{}, 142));
        } catch (Throwable t) {
            // Left null; every getter then returns its default.
        }
        // These assignments come after the try, so the final fields are set even when the class
        // lookup fails.
        tag = StringDecryptor.decryptString(new byte[]{}, 63);
        label = StringDecoder.decode(new byte[]{}, 208);
    }
}
