// Stand-in for the xtrip platform (host): what a GDS plug-in needs to price a reservation's ancillary fees.
package com.evtavan.xtrip.common.midoffice.model;

import java.io.Serializable;

public class BasePriceAncillaryFeesReservationParameters implements Serializable {
    private static final long serialVersionUID = 1L;
    private String reservationUid;

    public String getReservationUid() {
        return reservationUid;
    }

    public void setReservationUid(String reservationUid) {
        this.reservationUid = reservationUid;
    }
}
