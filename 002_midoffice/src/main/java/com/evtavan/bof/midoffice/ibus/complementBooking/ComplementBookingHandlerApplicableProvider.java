/*
 * Turns handler applicability into a routing key: it takes the current handler and the per-handler
 * data map that ComplementBookingHandlerProvider puts in the context, and returns "true" only when
 * the map holds an entry for the handler's id and the handler's isApplicable accepts it, otherwise
 * "false".
 */
package com.evtavan.bof.midoffice.ibus.complementBooking;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

/**
 * Провайдер, генерирующий ключ маршрутизации,
 * отражающий возможность выполнения дополнения брони указанным обработчиком.
 */
public class ComplementBookingHandlerApplicableProvider extends BaseRoutingKeyProvider {
    @Override
    public String getRoutingKey(MessageContext ctx) throws Exception {
        IComplementBookingHandler handler = ctx.getMandatoryObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKING_HANDLER);
        Map<String, ComplementBookingData> complementDataMap = ctx.getMandatoryObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKING_DATA_MAP);
        return Boolean.toString(ComplementBookingHelper.isComplementBookingHandlerApplicable(handler, complementDataMap));
    }
}
