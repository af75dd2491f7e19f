/*
 * Brackets the whole complement run. before puts a fresh summary into the context for the
 * per-booking steps to fill, and after writes the totals from it to the task callback as message
 * events. The summary is fetched as mandatory, so it must still be in the context when after runs.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking.task;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.ibus.LongRunningTaskCallback;


public class ComplementBookingFilesAdvice extends BaseAdvice {

    @Override
    public void before(MessageContext ctx) throws Exception {
        // Each before call replaces any summary already in the context with an empty one, so
        // counts start from zero.
        ctx.putObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKINGS_SUMMARY, new ComplementBookingFilesSummary());
    }

    @Override
    public void after(MessageContext ctx) throws Exception {

        ComplementBookingFilesSummary summary = ctx.getMandatoryObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKINGS_SUMMARY);
        LongRunningTaskCallback callback = ctx.getMandatoryObject(IBusStandardContextKeys.LONG_RUNNING_TASK_CALLBACK);

        // Empty messages serve as blank separator lines before each totals block.
        ComplementBookingsTaskHelper.addMessageToCallback(callback, "");
        // Processed counts only bookings that reached the compose step, while errors are counted
        // from the failed list, so the two totals do not overlap.
        ComplementBookingsTaskHelper.addMessageToCallback(callback, "Итого обработано без ошибок: {0}", summary.getProcessed());
        ComplementBookingsTaskHelper.addMessageToCallback(callback, "Из них изменено {0} : {1}"
                , summary.getChanged(), summary.getChangedBookingNumbers());

        ComplementBookingsTaskHelper.addMessageToCallback(callback, "");
        ComplementBookingsTaskHelper.addMessageToCallback(callback, "Итого ошибок {0}: {1}"
                , summary.getErrors(), summary.getFailedBookingNumbers());
    }
}
