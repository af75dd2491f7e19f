// Stand-in for the xtrip platform (host): sequence numbers, one counter per sequence name.
package com.evtavan.xtrip.server.db.storage.model.sn;

import com.evtavan.xtrip.common.util.CompositeNumber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SequenceNumberHelper {
    private static final SequenceNumberHelper INSTANCE = new SequenceNumberHelper();
    private final Map<String, AtomicLong> counters = new ConcurrentHashMap<>();

    public static SequenceNumberHelper get() {
        return INSTANCE;
    }

    /** Gives the target the next number of the sequence and the prefix. */
    public void generateInc(CompositeNumber target, String sequenceName, String prefix) {
        long next = counters.computeIfAbsent(sequenceName, k -> new AtomicLong()).incrementAndGet();
        target.setPrefix(prefix);
        target.setNumber(String.valueOf(next));
    }
}
