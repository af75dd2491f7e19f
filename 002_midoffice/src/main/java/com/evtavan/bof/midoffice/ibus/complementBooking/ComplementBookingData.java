/*
 * Holds one handler's settings together with the reservations that matched its rule;
 * ComplementBookingHelper.getActiveHandlersDataMap creates one per handler id and appends to the
 * list through getReservations, which returns the live list rather than a copy.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking;

import com.evtavan.xtrip.common.midoffice.model.BaseComplementBookingHandlerSettings;
import com.evtavan.xtrip.common.model.booking.Reservation;

import java.util.ArrayList;
import java.util.List;

/**
 * Данные для дополнения брони - настройки дополнения и список резерваций.
 */
public class ComplementBookingData {
    private final BaseComplementBookingHandlerSettings settings;
    private final List<Reservation> reservations = new ArrayList<>();

    public ComplementBookingData(BaseComplementBookingHandlerSettings settings) {
        this.settings = settings;
    }

    public BaseComplementBookingHandlerSettings getSettings() {
        return settings;
    }

    public List<Reservation> getReservations() {
        return reservations;
    }
}
