/*
 * Stamps the mandatory reservation from the message context with the current time as its GDS async
 * process start date, replacing any earlier value.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Date;

public class SetReservationGdsAsyncProcessStartDateProcessor extends BaseProcessor{

	@Override
	public void process(MessageContext ctx) {
		Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
		reservation.setGdsAsyncProcessStartDate(new Date());
	}

}
