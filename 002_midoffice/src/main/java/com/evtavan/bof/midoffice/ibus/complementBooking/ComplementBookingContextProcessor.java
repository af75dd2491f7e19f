/*
 * Loads the booking file that a complement run works on: it takes the reference stored under
 * BOOKING_FILE_REFERENCE, such as the one ComplementBookingInterceptor schedules, resolves it
 * through EntityStorage and puts the result under BOOKING_FILE, where
 * ComplementBookingHandlerProvider and IsBookingComplementNeed read it as an EntityContainer.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/**
 * Процессор контекста, подготавливающий данные для дополнения брони, загружая действующее БФ.
 */
public class ComplementBookingContextProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) {
        EntityReference<BookingFile> bfRef = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_REFERENCE);
        ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE, EntityStorage.get().resolve(bfRef));
    }
}
