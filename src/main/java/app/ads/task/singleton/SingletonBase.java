/*
 * Class-keyed instance cache. getInstance looks the class up in INSTANCES and, on the first
 * request, builds it through its declared no-argument constructor. The constructor is made
 * accessible, so private or protected ones work too. The whole method is synchronized, so two
 * threads asking for the same class get the same instance.
 */
package app.ads.task.singleton;

import java.util.HashMap;
import java.util.Map;

/** Holds one instance of each class asked for, made with its no-argument constructor on first use. */
public class SingletonBase {

    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    protected SingletonBase() {
    }

    public static synchronized <T> T getInstance(Class<T> type) {
        Object instance = INSTANCES.get(type);
        if (instance == null) {
            try {
                java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                // A class without a no-argument constructor, or one whose constructor throws,
                // fails here as IllegalStateException. Nothing is stored, so the next call tries
                // again.
                throw new IllegalStateException(e);
            }
            INSTANCES.put(type, instance);
        }
        return type.cast(instance);
    }
}
