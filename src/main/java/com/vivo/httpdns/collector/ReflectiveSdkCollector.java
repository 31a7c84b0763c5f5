/*
 * Forwards event strings to an external reporting SDK that is reached only through reflection, so
 * no SDK types appear at compile time. init only stores a Context. The first onEvent that finds a
 * Context runs a one-time setup under a lock: it fills a config object through setters, registers
 * it with an entry class, passes the Context, then calls one more static method. Each event is
 * then wrapped in a one-entry map, built into an event object through a cached constructor, and
 * passed to a cached static report method. Failures are caught and logged, never thrown to the
 * caller.
 */
package com.vivo.httpdns.collector;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class ReflectiveSdkCollector extends BaseCollector {
    private static final String TAG = null;
    private static final String CONFIG_CLASS = null;
    private static final String SDK_CLASS = null;
    private static final String PROVIDER_CLASS = null;
    private static final String EVENT_CLASS = null;
    private static final String AGENT_CLASS = null;
    private static final String EVENT_KEY = null;
    private static final int DEFAULT_INT_VALUE = 0;
    /**
     * Marks that one-time setup has run and also serves as the lock object in onEvent.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Set only by init; onEvent drops every event while this is null, so init must be called
     * first.
     */
    private Context context;
    /**
     * Reflective handles filled on first successful lookup in onEvent and reused for later events.
     */
    private Constructor<?> eventConstructor = null;
    private Method reportMethod = null;

    // Builds the SDK configuration through reflection and hands it to the SDK entry class.
    private void initSdk() {
        // The setters must all run on the same instance before the config getter below is called,
        // because that getter's result is what gets registered.
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 173));
            Object instance = clazz.newInstance();
            Method firstStringSetter = clazz.getMethod(StringDecoder.decode(new byte[]{}, 84), String.class);
            firstStringSetter.setAccessible(true);
            firstStringSetter.invoke(instance, StringDecryptor.decode(new byte[]{}, 86));
            Method secondStringSetter = clazz.getMethod(StringDecoder.decode(new byte[]{}, 103), String.class);
            secondStringSetter.setAccessible(true);
            secondStringSetter.invoke(instance, StringDecryptor.decode(new byte[]{}, 15));
            Method thirdStringSetter = clazz.getMethod(StringDecryptor.decode(new byte[]{}, 167), String.class);
            thirdStringSetter.setAccessible(true);
            thirdStringSetter.invoke(instance, StringDecoder.decode(new byte[]{}, 215));
            Method fourthStringSetter = clazz.getMethod(StringDecryptor.decode(new byte[]{}, 194), String.class);
            fourthStringSetter.setAccessible(true);
            fourthStringSetter.invoke(instance, StringDecoder.decode(new byte[]{}, 181));
            // Both int setters receive 0 and the boolean setter receives false.
            Class<?> paramType = int.class;
            Method firstIntSetter = clazz.getMethod(StringDecoder.decode(new byte[]{}, 51), new Class<?>[]{paramType});
            firstIntSetter.setAccessible(true);
            firstIntSetter.invoke(instance, 0);
            Method secondIntSetter = clazz.getMethod(StringDecryptor.decode(new byte[]{}, 11), int.class);
            secondIntSetter.setAccessible(true);
            secondIntSetter.invoke(instance, 0);
            // Only the boolean setter is optional: its NoSuchMethodException is caught here, while
            // any other missing method ends the whole setup through the outer catches.
            try {
                Method booleanSetter = clazz.getMethod(StringDecoder.decode(new byte[]{}, 30), Boolean.TYPE);
                booleanSetter.setAccessible(true);
                booleanSetter.invoke(instance, Boolean.FALSE);
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 167),
                            StringDecryptor.decode(new byte[]{}, 170));
                }
            } catch (NoSuchMethodException e) {
                // A missing optional setter is only logged; setup continues.
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 160),
                        StringDecryptor.decode(new byte[]{}, 31) + e.getMessage());
            }
            // The getter's result is passed with a string to a static method on the entry class,
            // looked up by a signature that uses configClass, so the built object must be of that
            // type.
            String configGetterName = StringDecoder.decode(new byte[]{}, 130);
            Method configGetter = clazz.getMethod(configGetterName);
            configGetter.setAccessible(true);
            Object builtConfig = configGetter.invoke(instance);
            Class<?> entryClass = Class.forName(StringDecryptor.decode(new byte[]{}, 68));
            Class<?> configClass = Class.forName(StringDecryptor.decode(new byte[]{}, 204));
            String staticConfigMethodName = StringDecoder.decode(new byte[]{}, 85);
            entryClass.getMethod(staticConfigMethodName, String.class, configClass).invoke(null, StringDecryptor.decode(new byte[]{}, 55), builtConfig);
            // The Context is handed over only after the config has been registered.
            String contextMethodName = StringDecoder.decode(new byte[]{}, 235);
            Method contextMethod = entryClass.getMethod(contextMethodName, Context.class, String.class, String.class);
            contextMethod.invoke(null, context, StringDecryptor.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 141));
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 127),
                        StringDecryptor.decode(new byte[]{}, 35));
            }
        } catch (ClassNotFoundException e) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 14),
                    StringDecryptor.decode(new byte[]{}, 246) + e.getMessage());
        } catch (NoSuchMethodException e) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 63),
                    StringDecryptor.decode(new byte[]{}, 248) + e.getMessage());
        } catch (InvocationTargetException e) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 191),
                    StringDecoder.decode(new byte[]{}, 75) + e.getMessage());
        } catch (IllegalAccessException e) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 182),
                    StringDecryptor.decode(new byte[]{}, 142) + e.getMessage());
        } catch (InstantiationException e) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 204),
                    StringDecryptor.decode(new byte[]{}, 203) + e.getMessage());
        }
    }

    /**
     * No SDK work happens here; setup is deferred to the first event.
     */
    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String event) {
        // Without a Context nothing is set up or reported, and the event is dropped after an info
        // log.
        if (context == null) {
            Log.i(StringDecryptor.decode(new byte[]{}, 1),
                    StringDecoder.decode(new byte[]{}, 67));
            return;
        }
        // Double-checked lock: the unlocked read skips locking once setup is done, and the second
        // read stops a thread that waited on the lock from repeating setup.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initSdk();
                    // This extra static call runs even if initSdk logged a failure, and any
                    // Throwable from it is swallowed.
                    try {
                        Class<?> targetClass = Class.forName(StringDecryptor.decode(new byte[]{}, 135));
                        Method staticMethod = targetClass.getMethod(StringDecryptor.decode(new byte[]{}, 229), String.class);
                        staticMethod.invoke(null, StringDecryptor.decode(new byte[]{}, 101));
                    } catch (Throwable e) {
                        if (HttpDnsLogger.INTERNAL_DEBUG) {
                            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 24),
                                    StringDecryptor.decode(new byte[]{}, 112) + e);
                        }
                    }
                    // Set to true whatever the outcome, so a failed setup is never retried.
                    initialized.set(true);
                }
            }
        }
        // Each event becomes a map with one key whose value is the event string.
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decode(new byte[]{}, 134), event);
        try {
            // Constructor and report method are resolved once and cached.
            if (eventConstructor == null) {
                Class<?> eventClass = Class.forName(StringDecryptor.decode(new byte[]{}, 153));
                eventConstructor = eventClass.getConstructor(String.class, String.class, String.class, Map.class);
            }
            // The constructor takes a decoded string, two empty strings and the one-entry map.
            Object eventObject = eventConstructor.newInstance(StringDecoder.decode(new byte[]{}, 221), "", "", map);
            if (reportMethod == null) {
                // The parameter class for the report lookup is loaded by name on its own; invoke
                // only accepts eventObject if it is an instance of that class.
                Class<?> reporterClass = Class.forName(StringDecoder.decode(new byte[]{}, 95));
                Class<?> eventClass = Class.forName(StringDecoder.decode(new byte[]{}, 23));
                reportMethod = reporterClass.getMethod(StringDecryptor.decode(new byte[]{}, 143), String.class, eventClass);
            }
            // A null receiver works because the report method is static.
            reportMethod.invoke(null, StringDecoder.decode(new byte[]{}, 226), eventObject);
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 139),
                        StringDecoder.decode(new byte[]{}, 64) + event);
            }
        } catch (Exception e2) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 96),
                        StringDecoder.decode(new byte[]{}, 195) + e2);
            }
        }
    }
}
