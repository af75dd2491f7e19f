/*
 * Narrows the shared per-handler map to the current handler: it stores that handler's data and
 * settings under their own context keys for later steps and adds a message listing the handler id
 * and the record locators it will work on. The entry is used without a null check, so it expects
 * one for this handler's id, as ComplementBookingHandlerApplicableProvider reports with "true".
 */
package com.evtavan.bof.midoffice.ibus.complementBooking;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.helpers.SystemHelper;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;
import java.util.stream.Collectors;

/**
 * Процессор-обработчик, подготавливающий контекст дополнения брони: настройки конкретного обработчика и список
 * резерваций, к которым он применим.
 */
public class ExtractComplementBookingDataProcessor extends BaseProcessor {
    @Override
    public void process(MessageContext ctx) {
        IComplementBookingHandler handler = ctx.getMandatoryObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKING_HANDLER);
        Map<String, ComplementBookingData> complementDataMap = ctx.getMandatoryObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKING_DATA_MAP);
        ComplementBookingData complementData = complementDataMap.get(handler.getId());
        ctx.addMessage(SystemHelper.createMessage(MessageType.MESSAGE, buildMessageText(complementData)));
        ctx.putObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKING_DATA, complementData);
        ctx.putObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKING_SETTINGS, complementData.getSettings());
    }

    private String buildMessageText(ComplementBookingData complementData) {
        // Example: handler id X with locators AB1 and CD2 gives "X: AB1, CD2"; with no
        // reservations only "X: " remains.
        return complementData.getSettings().getHandlerId() + ": " + complementData.getReservations().stream()
                .map(Reservation::getRecordLocator)
                .collect(Collectors.joining(", "));
    }
}
