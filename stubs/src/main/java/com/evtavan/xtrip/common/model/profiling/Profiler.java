// Stand-in for the xtrip platform (host): keeps the timings it is given, in memory.
package com.evtavan.xtrip.common.model.profiling;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Profiler {
    private static final Profiler INSTANCE = new Profiler();
    private final Map<String, Long> timings = new ConcurrentHashMap<>();

    public static Profiler get() {
        return INSTANCE;
    }

    /** Records the time elapsed since startTime under the key. */
    public void updateTiming(String key, long startTime, String details) {
        timings.put(key, System.currentTimeMillis() - startTime);
    }

    public Map<String, Long> getTimings() {
        return timings;
    }
}
