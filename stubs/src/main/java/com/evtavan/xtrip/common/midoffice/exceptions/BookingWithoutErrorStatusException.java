// Stand-in for the xtrip platform (host): a failure that must not set the error status.
package com.evtavan.xtrip.common.midoffice.exceptions;

import com.evtavan.xtrip.common.model.Xeption;

public class BookingWithoutErrorStatusException extends Xeption {
    private static final long serialVersionUID = 1L;

    public BookingWithoutErrorStatusException(String message) {
        super(message);
    }
}
