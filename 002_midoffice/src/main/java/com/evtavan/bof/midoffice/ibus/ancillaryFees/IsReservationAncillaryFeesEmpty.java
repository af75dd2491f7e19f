/*
 * Gives the routing key "true" when no reservation fee map is in the context or every list in it
 * is empty, and "false" otherwise. For example, an empty map gives "true" because allMatch holds
 * vacuously. A map holding one empty list and one list with two fees gives "false".
 */
package com.evtavan.bof.midoffice.ibus.ancillaryFees;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.midoffice.model.BaseAncillaryFee;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.List;
import java.util.Map;

public class IsReservationAncillaryFeesEmpty extends BaseRoutingKeyProvider {

    @Override
    public String getRoutingKey(MessageContext ctx) throws Exception {
        Map<Reservation, List<BaseAncillaryFee>> reservationAncillaryFees = ctx.getObject(IBusMidofficeContextKeys.RESERVATION_ANCILLARY_FEES);
        return String.valueOf(reservationAncillaryFees == null ||
                reservationAncillaryFees.values().stream().allMatch(List::isEmpty));
    }

}
