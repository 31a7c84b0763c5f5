/*
 * A DexClassLoader whose loadClass sends names with a fixed prefix to a separately set loader.
 * Other names go through the standard DexClassLoader lookup, which asks the constructor's parent
 * and then this dex path. If that lookup throws any Throwable, the name is logged and the set
 * loader is asked instead.
 */
package com.vivo.unionsdk.client.loader;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class FallbackDexClassLoader extends DexClassLoader {

    /**
     * Set through setParentLoader, apart from the parent given to the constructor; while it is
     * null the prefix rule in loadClass is skipped.
     */
    private ClassLoader parentLoader;

    public FallbackDexClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setParentLoader(ClassLoader loader) {
        this.parentLoader = loader;
    }

    // Classes under the shared prefix, and any class this dex cannot load, come from the parent loader.
    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (this.parentLoader != null && !TextUtils.isEmpty(name) && name.startsWith(StringDecoder.decodeString(new byte[]{}, 5))) {
            return this.parentLoader.loadClass(name);
        } else {
            try {
                Class<?> loaded = super.loadClass(name, resolve);
                return loaded;
            } catch (Throwable e) {
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 43), StringDecryptor.decryptString(new byte[]{}, 245) + name);
                return this.parentLoader.loadClass(name);
            }
        }
    }
}
