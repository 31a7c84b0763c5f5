/*
 * Builds a static map once, when the class loads. The map goes from service interface classes to
 * sparse arrays of implementations, and each implementation sits under variant id 0. getServiceMap
 * exposes the map. The AppServiceApi entry is filled inline and the other four go through
 * register, so all five entries have the same single-variant shape.
 */
package com.jalvolix;

import android.util.SparseArray;

import java.util.HashMap;

import ads.splash.MainServiceImpl;
import app.ads.callback.EventTracker;
import app.ads.callback.LifecycleCallback;
import app.ads.callback.ServiceKey;
import app.device.info.LifecycleForwarder;
import app.lifecycle2.ActivityLifecycleImpl;
import app.module.AppInitModule;
import app.sdk.base.common.service.RegistryHolder;
import app.sdk.base.common.service.lifecycle.ModuleLifecycle;
import app.ads.callback.AppServiceApi;
import app.startup.dialog.service.AppServiceImpl;

/**
 * Static registry of services served by the SDK. Keyed by
 * {@code (serviceClass, variantId)}.
 */
public final class ServiceRegistry implements RegistryHolder {

    private static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        serviceMap = new HashMap<>();
        SparseArray<Object> variants = new SparseArray<>();
        variants.put(0, new AppServiceImpl());
        serviceMap.put(AppServiceApi.class, variants);
        register(ServiceKey.class, new AppInitModule());
        register(ModuleLifecycle.class, new LifecycleForwarder());
        register(LifecycleCallback.class, new ActivityLifecycleImpl());
        register(EventTracker.class, new MainServiceImpl());
    }

    /**
     * HashMap.put overwrites, so registering the same service class twice replaces the earlier
     * array and drops the first implementation instead of adding a second variant.
     */
    private static void register(Class service, Object impl) {
        SparseArray<Object> variants = new SparseArray<>();
        variants.put(0, impl);
        serviceMap.put(service, variants);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        // Hands out the shared static map itself, so a caller that changes it changes what every
        // later caller sees.
        return serviceMap;
    }
}
