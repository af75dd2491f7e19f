// Stand-in for the xtrip platform (host): class-keyed registry of published services and the server's folders and ids.
package com.evtavan.xtrip.common;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps published services in a concurrent class-keyed map; folders and ids come from system
 * properties with fixed defaults.
 */
public final class Environment {
    private static final Map<Class<?>, Object> PUBLISHED = new ConcurrentHashMap<>();

    private Environment() {
    }

    public static <T> void publish(Class<T> cls, T service) {
        PUBLISHED.put(cls, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPublished(Class<T> cls) {
        return (T) PUBLISHED.get(cls);
    }

    public static boolean isPublished(Class<?> cls) {
        return PUBLISHED.containsKey(cls);
    }

    public static File getTempFolder() {
        return new File(System.getProperty("xtrip.temp.folder", System.getProperty("java.io.tmpdir") + "/xtrip"));
    }

    public static String getApplicationId() {
        return System.getProperty("xtrip.application.id", "xtrip");
    }

    public static String getInstanceId() {
        return System.getProperty("xtrip.instance.id", "1");
    }
}
