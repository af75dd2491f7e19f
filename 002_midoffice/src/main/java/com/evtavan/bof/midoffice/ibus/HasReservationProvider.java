/*
 * Routes on whether a reservation is present: it reads RESERVATION with getObject and yields
 * "true" when the value is non-null, "false" otherwise.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class HasReservationProvider extends BaseRoutingKeyProvider{

	@Override
	public String getRoutingKey(MessageContext ctx) throws Exception {
		Reservation reservation=ctx.getObject(IBusMidofficeContextKeys.RESERVATION);
		return Boolean.toString(reservation!=null);
	}

}
