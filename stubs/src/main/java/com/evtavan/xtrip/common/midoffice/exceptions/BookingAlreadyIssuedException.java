// Stand-in for the xtrip platform (host): the booking was issued already.
package com.evtavan.xtrip.common.midoffice.exceptions;

import com.evtavan.xtrip.common.model.Xeption;

public class BookingAlreadyIssuedException extends Xeption {
    private static final long serialVersionUID = 1L;

    public BookingAlreadyIssuedException(String message) {
        super(message);
    }
}
