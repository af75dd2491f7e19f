/*
 * Records one successfully processed booking in the shared summary. It counts the booking as
 * processed and, when the operation parameters ask for the booking file to be saved, also lists
 * its number as changed.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking.task;

import com.evtavan.bof.midoffice.ibus.BookingFileOperationParameters;
import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class ComplementComposeSummaryProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        ComplementBookingFilesSummary summary = ctx.getMandatoryObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKINGS_SUMMARY);
        BookingFileOperationParameters parameters = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS);
        // The save flag is the change marker: for example, three bookings of which one was saved
        // give processed 3 and changed 1.
        if (parameters.isSaveBookingFile()) {
            String bookingNumber = ComplementBookingsTaskHelper.getBookingNumber(ctx);
            summary.addChangedBookingNumber(bookingNumber);
        }
        summary.incProcessed();
    }
}
