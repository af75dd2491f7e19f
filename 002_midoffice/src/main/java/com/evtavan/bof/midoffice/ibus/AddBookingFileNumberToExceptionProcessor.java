/*
 * Adds booking-file context to an exception's stack trace when a booking file is present. Two
 * synthetic frames carrying the booking file number and container uid are placed before the
 * original frames. For a 10-frame trace, the result has 12 frames, with the originals at indexes 2
 * to 11. Without a booking file in the context, the exception is left unchanged.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.AdviceOnExceptionCallback;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class AddBookingFileNumberToExceptionProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        EntityContainer<BookingFile> bfCtr = ctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE);
        if (bfCtr != null) {
            // The callback is mandatory only on this path; when there is no booking file, it is
            // never looked up.
            AdviceOnExceptionCallback callback=ctx.getMandatoryObject(IBusStandardContextKeys.ADVICE_ON_EXCEPTION_CALLBACK);
            Throwable exception=callback.getException();
            StackTraceElement[] stackTrace=exception.getStackTrace();
            StackTraceElement[] newStackTrace=new StackTraceElement[stackTrace.length+2];
            // Line number -1 marks these frames as synthetic rather than real source positions.
            newStackTrace[0] = new StackTraceElement("<<Context>>", "BookingFile.number",
                    TextUtil.buildFullNumber(bfCtr.getEntity()), -1);
            newStackTrace[1] = new StackTraceElement("<<Context>>", "BookingFile.containerUid",
                    bfCtr.getUid(), -1);
            System.arraycopy(stackTrace, 0, newStackTrace, 2, stackTrace.length);
            exception.setStackTrace(newStackTrace);
        }
    }

}
