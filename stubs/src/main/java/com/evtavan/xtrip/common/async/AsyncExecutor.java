// Stand-in for the xtrip platform (host): runs commands; here at once, in the caller's thread, one run per name at a time.
package com.evtavan.xtrip.common.async;

import org.slf4j.LoggerFactory;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncExecutor {
    private static final AsyncExecutor INSTANCE = new AsyncExecutor();
    private final Set<String> running = ConcurrentHashMap.newKeySet();

    public static AsyncExecutor get() {
        return INSTANCE;
    }

    public void execute(String name, AsyncCommand command, AsyncCommandOption... options) {
        if (!running.add(name)) {
            return;
        }
        try {
            command.execute();
        } catch (Exception e) {
            LoggerFactory.getLogger(getClass()).error("async command " + name + " failed", e);
        } finally {
            running.remove(name);
        }
    }
}
