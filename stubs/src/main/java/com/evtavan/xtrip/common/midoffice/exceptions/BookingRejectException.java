// Stand-in for the xtrip platform (host): the GDS rejected the booking.
package com.evtavan.xtrip.common.midoffice.exceptions;

import com.evtavan.xtrip.common.model.Xeption;

public class BookingRejectException extends Xeption {
    private static final long serialVersionUID = 1L;

    public BookingRejectException(String message) {
        super(message);
    }
}
