/*
 * Decides whether the complement route runs for the booking in the context and, as a side effect,
 * tells the save step whether to store the booking file. The key is "false" for a booking without
 * SELL products; otherwise it is "true" when complement is not yet completed or the skip flag is
 * set.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking;

import com.evtavan.bof.midoffice.ibus.BookingFileOperationParameters;
import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.helpers.SystemHelper;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import org.apache.commons.lang.BooleanUtils;

/**
 * Ключ маршрутизации, определяющий необходимость дополнения брони.
 * Дополнение выполняется только для брони с услугами на продажу; признак выполненного дополнения
 * не учитывается, если в контексте установлен флаг пропуска проверки.
 */
public class IsBookingComplementNeed extends BaseRoutingKeyProvider  {
    @Override
    public String getRoutingKey(MessageContext ctx) {
        EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
        // A missing flag counts as false.
        boolean skipCheck = BooleanUtils.isTrue(ctx.getObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKING_SKIP_COMPLETED_CHECK));
        BookingFile booking = bfCtr.getEntity();
        boolean complementCompleted = booking.isComplementCompleted();
        BookingFileOperationParameters parameters = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS);
        // Set before the early return and without regard to the skip flag: a completed booking
        // with the skip flag gets "true" but saveBookingFile false.
        parameters.setSaveBookingFile(!complementCompleted && ComplementBookingHelper.isComplementBookingValid(booking));
        if (!ComplementBookingHelper.isComplementBookingValid(booking)) {
            return Boolean.toString(false);
        }
        if (skipCheck) {
            ctx.addMessage(SystemHelper.createMessage(
                    MessageType.MESSAGE,
                    "Признак выполнения операции будет проигнорирован."
            ));
        }
        return Boolean.toString(!complementCompleted || skipCheck);
    }
}
