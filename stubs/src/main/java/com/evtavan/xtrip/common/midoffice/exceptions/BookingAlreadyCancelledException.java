// Stand-in for the xtrip platform (host): the booking was cancelled already.
package com.evtavan.xtrip.common.midoffice.exceptions;

import com.evtavan.xtrip.common.model.Xeption;

public class BookingAlreadyCancelledException extends Xeption {
    private static final long serialVersionUID = 1L;

    public BookingAlreadyCancelledException(String message) {
        super(message);
    }
}
