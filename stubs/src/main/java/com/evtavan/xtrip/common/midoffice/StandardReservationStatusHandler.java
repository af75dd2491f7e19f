// Stand-in for the xtrip platform (host): the plain status handler: keeps the status on the reservation.
package com.evtavan.xtrip.common.midoffice;

import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.ReservationStatus;

public class StandardReservationStatusHandler implements ReservationStatusHandler {
    @Override
    public void setCanceled(Reservation reservation) {
        reservation.setStatus(ReservationStatus.CANCELED);
    }

    @Override
    public void setCompleted(Reservation reservation) {
        reservation.setStatus(ReservationStatus.COMPLETED);
    }

    @Override
    public void setError(Reservation reservation) {
        reservation.setStatus(ReservationStatus.ERROR);
    }

    @Override
    public void setInProcessOfRefund(Reservation reservation) {
        reservation.setStatus(ReservationStatus.IN_PROCESS_OF_REFUND);
    }

    @Override
    public void setInProcessOfTicketing(Reservation reservation) {
        reservation.setStatus(ReservationStatus.IN_PROCESS_OF_TICKETING);
    }

    @Override
    public void setInProcessOfVoid(Reservation reservation) {
        reservation.setStatus(ReservationStatus.IN_PROCESS_OF_VOID);
    }

    @Override
    public void setRefund(Reservation reservation) {
        reservation.setStatus(ReservationStatus.REFUND);
    }

    @Override
    public boolean isCompleted(Reservation reservation) {
        return reservation.getStatus() == ReservationStatus.COMPLETED;
    }

    @Override
    public boolean isRefund(Reservation reservation) {
        return reservation.getStatus() == ReservationStatus.REFUND;
    }

    @Override
    public boolean isExchange(Reservation reservation) {
        return reservation.getStatus() == ReservationStatus.EXCHANGE;
    }

    @Override
    public String getStatusString(Reservation reservation) {
        return String.valueOf(reservation.getStatus());
    }
}
