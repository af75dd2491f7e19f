/*
 * Stops the flow with an admin-facing Xeption when the reservation's record locator is null, empty
 * or whitespace only. Otherwise it changes nothing in the context.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import org.apache.commons.lang.StringUtils;

/**
 * Проверка наличия номера бронирования (PNR) в бронировании.
 */
public class ReservationCheckRecordLocatorProcessor extends BaseProcessor {
    @Override
    public void process(MessageContext ctx) throws Exception {
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        if (StringUtils.isBlank(reservation.getRecordLocator())) {
            throw Xeption.forAdmin("Операция невозможна, так как в бронировании в MOM отсутствует номер бронирования (PNR)");
        }
    }
}
