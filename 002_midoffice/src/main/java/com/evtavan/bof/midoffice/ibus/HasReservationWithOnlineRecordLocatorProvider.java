/*
 * Chooses a message route by whether the context's reservation holds an online record locator of
 * any type, giving the routing key as the string true or false.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.helper.ReservationGdsNameInfoHelper;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class HasReservationWithOnlineRecordLocatorProvider extends BaseRoutingKeyProvider {
    @Override
    public String getRoutingKey(MessageContext ctx) throws Exception {
        Reservation reservation = ctx.getObject(IBusMidofficeContextKeys.RESERVATION);
        // With no reservation in the context the key is false, because the null check
        // short-circuits before the helper is called.
        return Boolean.toString(reservation != null && ReservationGdsNameInfoHelper.containsOnlineRecordLocatorOfAnyType(reservation));
    }
}
