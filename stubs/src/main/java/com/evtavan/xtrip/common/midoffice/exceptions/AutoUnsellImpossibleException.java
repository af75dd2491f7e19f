// Stand-in for the xtrip platform (host): the unsell can't be done automatically.
package com.evtavan.xtrip.common.midoffice.exceptions;

import com.evtavan.xtrip.common.model.Xeption;

public class AutoUnsellImpossibleException extends Xeption {
    private static final long serialVersionUID = 1L;

    public AutoUnsellImpossibleException() {
        super("auto unsell is impossible");
    }
}
