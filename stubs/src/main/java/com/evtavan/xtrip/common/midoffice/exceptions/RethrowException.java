// Stand-in for the xtrip platform (host): a failure to be passed on to the caller as it is.
package com.evtavan.xtrip.common.midoffice.exceptions;

import com.evtavan.xtrip.common.model.Xeption;

public class RethrowException extends Xeption {
    private static final long serialVersionUID = 1L;

    public RethrowException(String message) {
        super(message);
    }
}
