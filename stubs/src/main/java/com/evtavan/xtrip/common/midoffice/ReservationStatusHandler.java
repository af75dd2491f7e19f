// Stand-in for the xtrip platform (host): sets and reads reservation statuses (published by the host).
package com.evtavan.xtrip.common.midoffice;

import com.evtavan.xtrip.common.model.booking.Reservation;

public interface ReservationStatusHandler {
    void setCanceled(Reservation reservation);

    void setCompleted(Reservation reservation);

    void setError(Reservation reservation);

    void setInProcessOfRefund(Reservation reservation);

    void setInProcessOfTicketing(Reservation reservation);

    void setInProcessOfVoid(Reservation reservation);

    void setRefund(Reservation reservation);

    boolean isCompleted(Reservation reservation);

    boolean isRefund(Reservation reservation);

    boolean isExchange(Reservation reservation);

    String getStatusString(Reservation reservation);
}
