package com.jalvolix;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.base.common.service.RegistryHolder;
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
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }
}
