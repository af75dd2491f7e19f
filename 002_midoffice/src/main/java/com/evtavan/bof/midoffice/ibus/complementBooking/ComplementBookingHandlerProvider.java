package com.evtavan.bof.midoffice.ibus.complementBooking;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.server.ibus.components.BaseTargetsProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;
import java.util.Map;

/**
 * Провайдер объектов, реализующий интерфейс {@link IComplementBookingHandler},
 * используемых для дополнения брони.
 * <br>Генерирует {@link ComplementBookingData} для каждого обработчика и помещает их в контекст.
 * <br>Проставляет признак isComplementCompleted для брони перед обработкой.
 */
public class ComplementBookingHandlerProvider extends BaseTargetsProvider<IComplementBookingHandler> {

    @Override
    public Collection<IComplementBookingHandler> getTargets(MessageContext ctx) throws Exception {
        // This expects a container in BOOKING_FILE, as put there by the context processor.
        EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
        BookingFile bookingFile = bfCtr.getEntity();
        // Marked as completed before the handlers run; the flag is only cleared again when a later
        // save adds products on sale.
        bookingFile.setComplementCompleted(true);
        // This recomputes the map from the current rules instead of reusing the map the
        // interceptor built at save time.
        Map<String, ComplementBookingData> complementDataMap = ComplementBookingHelper.getActiveHandlersDataMap(bookingFile);
        ctx.putObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKING_DATA_MAP, complementDataMap);
        // All handlers that are not disabled are returned, including those with no data; routing
        // by applicability filters them afterwards.
        return ComplementBookingHelper.getSortedComplementBookingHandlers();
    }
}
