/*
 * Fetches an identifier by reflection: it loads a class by a decoded name, creates it through its
 * no-argument constructor, and calls a decoded-name method that takes a Context, returning that
 * call's String result. Any failure to load, create, find or invoke gives an empty string.
 */
package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.Context;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public final class ReflectionIdReader extends IdFetcher {
    private Context context;

    public ReflectionIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        Class<?> cls;
        Object instance;
        try {
            cls = Class.forName(StringDecryptor.decrypt(new byte[]{}, 247));
            instance = cls.newInstance();
        } catch (Exception e) {
            return "";
        }
        String methodName = StringDecoder.decode(new byte[]{}, 84);
        try {
            // The method must be public and accept exactly a Context, because getMethod looks up
            // that exact signature.
            return (String) cls.getMethod(methodName, Context.class).invoke(instance, this.context);
        } catch (Exception e) {
            return "";
        }
    }
}
