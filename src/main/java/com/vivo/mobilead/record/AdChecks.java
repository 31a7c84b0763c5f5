/*
 * Throws a NullPointerException without a message when the array itself or any element is null; a
 * call with no arguments passes.
 */
package com.vivo.mobilead.record;

/** Argument checks of the record store. */
public class AdChecks {
    public static void checkNotNull(Object... values) {
        if (values == null) {
            throw new NullPointerException();
        }
        for (Object value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
        }
    }
}
