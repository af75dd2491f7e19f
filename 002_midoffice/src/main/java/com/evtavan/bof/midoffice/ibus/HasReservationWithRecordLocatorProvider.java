/*
 * Routes on whether a reservation is present and carries a non-blank record locator; a missing
 * reservation, or a null, empty or whitespace-only locator, gives "false".
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import org.apache.commons.lang.StringUtils;

public class HasReservationWithRecordLocatorProvider extends BaseRoutingKeyProvider {

	@Override
	public String getRoutingKey(MessageContext ctx) throws Exception {
		Reservation reservation=ctx.getObject(IBusMidofficeContextKeys.RESERVATION);
		return Boolean.toString(reservation!=null && !StringUtils.isBlank(reservation.getRecordLocator()));
	}
}
