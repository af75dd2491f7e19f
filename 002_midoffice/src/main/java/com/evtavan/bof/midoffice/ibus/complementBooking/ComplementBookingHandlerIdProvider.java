/*
 * Routes by handler: the key is the current handler's getId, which by default is the implementing
 * class's fully qualified name, so route branches can match one handler class each.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/**
 * Провайдер, генерирующий ключ маршрутизации, соответствующий идентификатору обработчика дополнения брони.
 */
public class ComplementBookingHandlerIdProvider extends BaseRoutingKeyProvider {
    @Override
    public String getRoutingKey(MessageContext ctx) {
        IComplementBookingHandler handler = ctx.getMandatoryObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKING_HANDLER);
        return handler.getId();
    }
}
