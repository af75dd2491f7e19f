// Stand-in for the xtrip platform (host): keeps timing events by key, in memory.
package com.evtavan.xtrip.server.metrics;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class Metrics {
    private static final Metrics INSTANCE = new Metrics();
    private final Map<String, Long> timings = new ConcurrentHashMap<>();

    public static Metrics get() {
        return INSTANCE;
    }

    /** A key of the given parts, cleaned, with the missing ones left out. */
    public static String key(String... parts) {
        return Arrays.stream(parts).filter(Objects::nonNull).map(Metrics::cleanKeyPart).collect(Collectors.joining("."));
    }

    public static String cleanKeyPart(String part) {
        return part.replaceAll("[^A-Za-z0-9_-]", "_");
    }

    public void timingAndEvent(String key, long startTime) {
        timings.put(key, System.currentTimeMillis() - startTime);
    }

    public Map<String, Long> getTimings() {
        return timings;
    }
}
