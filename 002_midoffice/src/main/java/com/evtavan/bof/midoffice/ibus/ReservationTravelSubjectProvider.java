/*
 * Builds a routing key from the travel subject that BookingHelper derives for the mandatory
 * reservation in the message context.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.TravelSubject;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class ReservationTravelSubjectProvider extends BaseRoutingKeyProvider {

	@Override
	public String getRoutingKey(MessageContext ctx) {
		Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
		TravelSubject travelSubject = BookingHelper.getTravelSubject(reservation);
		// When no subject is found, the result is a Java null, not the string "null". Otherwise it
		// is the enum constant name.
		return travelSubject == null ? null : travelSubject.name();
	}

}
