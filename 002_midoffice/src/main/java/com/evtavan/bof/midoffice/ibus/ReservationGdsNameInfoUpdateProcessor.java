/*
 * Refreshes the GDS name info of the reservations carried in the message context. It prefers the
 * reservations list and falls back to the single reservation key.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.helper.ReservationGdsNameInfoHelper;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.util.CollectionUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.List;

/**
 * Updates all gds names presentations in ReservationGdsNameInfo
 */
public class ReservationGdsNameInfoUpdateProcessor extends BaseProcessor {
    @Override
    public void process(MessageContext ctx) throws Exception {
        List<Reservation> reservations = ctx.getObject(IBusMidofficeContextKeys.RESERVATIONS);
        // An empty or absent list falls through to the single reservation, which is then read as
        // mandatory.
        if (CollectionUtil.isNotEmpty(reservations)) {
            // Each listed reservation is updated in list order, and the single-reservation key is
            // not read on this path.
            reservations.forEach(ReservationGdsNameInfoHelper::updateReservationGdsNameInfo);
        } else {
            Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
            ReservationGdsNameInfoHelper.updateReservationGdsNameInfo(reservation);
        }
    }
}
