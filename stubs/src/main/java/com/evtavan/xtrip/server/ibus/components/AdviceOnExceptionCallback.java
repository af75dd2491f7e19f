// Stand-in for the xtrip platform (host): what the bus hands an error route: the exception caught.
package com.evtavan.xtrip.server.ibus.components;

public class AdviceOnExceptionCallback {
    private final Throwable exception;

    public AdviceOnExceptionCallback(Throwable exception) {
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }
}
