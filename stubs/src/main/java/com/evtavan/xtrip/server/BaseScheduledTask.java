// Stand-in for the xtrip platform (host): base of a scheduled task: configured once, then run by the scheduler.
package com.evtavan.xtrip.server;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Properties;

public abstract class BaseScheduledTask implements Runnable {
    protected final Logger log = LoggerFactory.getLogger(getClass());

    public void configure(Properties config) throws Exception {
    }

    protected abstract void doJob();

    /** The scheduler's entry. */
    @Override
    public void run() {
        doJob();
    }
}
