/*
 * Builds a routing key from the GDS of the reservation's GDS account. It reads the mandatory
 * reservation from the message context, resolves the account reference through EntityStorage and
 * returns the GDS enum constant name.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class ReservationGdsViaGdsAccountProvider extends BaseRoutingKeyProvider {

	@Override
	public String getRoutingKey(MessageContext ctx) {
		Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
		// A reservation without a GDS account gets the literal string "null" as its key, not a
		// Java null.
		if (reservation.getGdsAccount() == null) {
			return "null";
		}
		return EntityStorage.get().resolve(reservation.getGdsAccount()).getEntity().getGds().name();
	}

}
