// Stand-in for the xtrip platform (host): the operation is to be abandoned quietly.
package com.evtavan.xtrip.common.midoffice.exceptions;

import com.evtavan.xtrip.common.model.Xeption;

public class AbortOperationException extends Xeption {
    private static final long serialVersionUID = 1L;

    public AbortOperationException(String message) {
        super(message);
    }
}
