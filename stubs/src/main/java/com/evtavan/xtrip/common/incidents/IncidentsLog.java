// Stand-in for the xtrip platform (host): the server's incidents log.
package com.evtavan.xtrip.common.incidents;

import org.slf4j.LoggerFactory;

public final class IncidentsLog {
    private IncidentsLog() {
    }

    public static void reportException(String message, Throwable e) {
        LoggerFactory.getLogger("incidents").error(message, e);
    }
}
