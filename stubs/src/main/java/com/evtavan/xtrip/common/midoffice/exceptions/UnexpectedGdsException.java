// Stand-in for the xtrip platform (host): no route serves the GDS.
package com.evtavan.xtrip.common.midoffice.exceptions;

import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.dict.GdsName;

public class UnexpectedGdsException extends Xeption {
    private static final long serialVersionUID = 1L;
    private final GdsName gds;

    public UnexpectedGdsException(GdsName gds) {
        super("unexpected gds " + gds);
        this.gds = gds;
    }

    public GdsName getGds() {
        return gds;
    }
}
