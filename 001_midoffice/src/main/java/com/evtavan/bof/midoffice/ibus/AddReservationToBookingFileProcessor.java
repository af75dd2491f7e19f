/*
 * Adds the reservation stored in the message context to the booking file entity stored in the same
 * context, and fails if either mandatory object is absent.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/**
 * Добавляет бронь в бронь-файл
 */
public class AddReservationToBookingFileProcessor extends BaseProcessor {
    public void process(MessageContext ctx) {
        EntityContainer<BookingFile> bookingCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        // The reservation is added to the entity inside the container, so the change lands on the
        // container's booking file.
        BookingHelper.addReservation(bookingCtr.getEntity(), reservation);
    }
}
