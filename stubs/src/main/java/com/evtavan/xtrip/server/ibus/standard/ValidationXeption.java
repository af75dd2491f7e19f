// Stand-in for the xtrip platform (host): a validation failure that wraps the Xeption to show.
package com.evtavan.xtrip.server.ibus.standard;

import com.evtavan.xtrip.common.model.Xeption;

public class ValidationXeption extends Xeption {
    private static final long serialVersionUID = 1L;
    private final Xeption xeption;

    public ValidationXeption(Xeption xeption) {
        super(xeption.getMessage(), xeption.getAudience(), xeption.getEndUserMessage(), xeption);
        this.xeption = xeption;
    }

    public Xeption getXeption() {
        return xeption;
    }
}
