/*
 * Exposes a map from service interface classes to their implementations, which are keyed by an int
 * variant id in a sparse array.
 */
package app.sdk.base.common.service;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Holds the app's services: for each service interface, its implementations by variant id.
 */
public interface RegistryHolder {
    HashMap<Class, SparseArray<Object>> getServiceMap();
}
