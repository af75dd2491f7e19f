/*
 * Static helpers shared by the complement task steps. Three of them build a MESSAGE, WARNING or
 * ERROR message from a template and parameters and add it to the long-running task callback; the
 * fourth picks a display number for the current booking.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking.task;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.standard.helpers.MessagesHelper;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.ibus.LongRunningTaskCallback;

public class ComplementBookingsTaskHelper {

    public static void addMessageToCallback(LongRunningTaskCallback callback, String message, Object... parameters){
        // All three helpers add events with a null first argument. Callers pass templates with
        // {0}-style placeholders together with the values for them.
        callback.addEvent(null, MessagesHelper.createMessage(MessageType.MESSAGE, message, parameters));
    }

    public static void addWarningToCallback(LongRunningTaskCallback callback, String message, Object... parameters){
        callback.addEvent(null, MessagesHelper.createMessage(MessageType.WARNING, message, parameters));
    }

    /**
     * The throwable goes into the message along with the parameters, so the error event carries
     * the exception beside the formatted text.
     */
    public static void addErrorToCallback(LongRunningTaskCallback callback, String message, Throwable e, Object... parameters){
        callback.addEvent(null, MessagesHelper.createMessage(MessageType.ERROR, message, e, parameters));
    }

    public static String getBookingNumber(MessageContext ctx) {
        EntityReference<BookingFile> bookingRef = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_REFERENCE);
        EntityContainer<BookingFile> bookingCtr = ctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE);
        // The loaded booking's number is preferred. Before the booking is loaded, only the
        // reference, which must be present, supplies the caption.
        if (bookingCtr != null){
            return bookingCtr.getEntity().getNumber();
        }
        return bookingRef.getCaption();
    }
}
