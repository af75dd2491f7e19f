/*
 * Marks the reservation in the message context as being in process of ticketing, using the
 * published reservation status handler.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.midoffice.ReservationStatusHandler;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class SetReservationStatusInProcessOfTicketingProcessor extends BaseProcessor {
    @Override
    public void process(MessageContext ctx) {
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        // The handler is looked up from the environment every time this runs, so no handler
        // reference outlives a single message.
        ReservationStatusHandler statusHandler = Environment.getPublished(ReservationStatusHandler.class);
        statusHandler.setInProcessOfTicketing(reservation);
    }
}
