package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/**
 * Провайдер ключа микросервиса на основании {@link Reservation} из контекста.
 * 
 */
public class GdsNameOfReservationRoutingKeyProvider extends BaseRoutingKeyProvider {

    /**
     * Возвращает ключ микросервиса на основании {@link Reservation} из контекста.
     */
    @Override
    public String getRoutingKey(MessageContext ctx) throws Exception {
        Reservation res = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        GdsName gdsName = res.getGdsName();
        if (gdsName != null) {
            return gdsName.name();
        }
        // A reservation without a GDS gives an empty key instead of an error.
        return "";
    }
}
