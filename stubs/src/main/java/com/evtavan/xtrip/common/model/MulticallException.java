// Stand-in for the xtrip platform (host): a multicall failure, with the exception of each failed target.
package com.evtavan.xtrip.common.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MulticallException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final Map<Object, Throwable> subrouteExceptions;

    public MulticallException(Map<Object, Throwable> subrouteExceptions) {
        super("multicall failed for " + subrouteExceptions.size() + " target(s)");
        this.subrouteExceptions = new LinkedHashMap<>(subrouteExceptions);
    }

    public Map<Object, Throwable> getSubrouteExceptions() {
        return subrouteExceptions;
    }
}
