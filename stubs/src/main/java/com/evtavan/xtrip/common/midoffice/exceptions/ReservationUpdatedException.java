// Stand-in for the xtrip platform (host): the reservation changed in the GDS meanwhile.
package com.evtavan.xtrip.common.midoffice.exceptions;

import com.evtavan.xtrip.common.model.Xeption;

public class ReservationUpdatedException extends Xeption {
    private static final long serialVersionUID = 1L;

    public ReservationUpdatedException(String message) {
        super(message);
    }
}
