/*
 * Handles an exception raised while one booking file is processed. It records that booking's
 * number as failed in the shared summary and adds an error event carrying the exception to the
 * long-running task callback.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking.task;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.ibus.LongRunningTaskCallback;

public class ComplementBookingFileAdvice extends BaseAdvice {

    @Override
    public boolean handleException(Throwable e, MessageContext ctx) throws Exception {

        ComplementBookingFilesSummary summary = ctx.getMandatoryObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKINGS_SUMMARY);
        LongRunningTaskCallback callback = ctx.getMandatoryObject(IBusStandardContextKeys.LONG_RUNNING_TASK_CALLBACK);
        // The number comes from the loaded booking when the context holds it, otherwise from the
        // reference caption, so failures before loading still get a label.
        String bookingNumber = ComplementBookingsTaskHelper.getBookingNumber(ctx);
        summary.addErrorBookingNumber(bookingNumber);
        ComplementBookingsTaskHelper.addErrorToCallback(callback, "Заказ {0}", e, bookingNumber);

        return true;
    }
}
