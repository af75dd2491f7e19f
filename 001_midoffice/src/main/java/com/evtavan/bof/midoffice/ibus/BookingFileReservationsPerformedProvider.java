/*
 * Supplies, as processing targets, the reservations collection stored in the message context under
 * the performed-reservations key, and returns it unchanged.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseTargetsProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;

public class BookingFileReservationsPerformedProvider extends BaseTargetsProvider<Reservation> {

    public Collection<Reservation> getTargets(MessageContext ctx) throws Exception {
        return ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_RESERVATIONS_PERFORMED);
    }
}
