/*
 * Marks the reservation held in the context as having had its automatic refund performed; it only
 * sets this flag and persists nothing itself.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class UpdateReservationAfterAutoRefundProcessor extends BaseProcessor {

	public UpdateReservationAfterAutoRefundProcessor() {
	}

	@Override
	public void process(MessageContext ctx) throws Exception {
		Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
		reservation.setAutoRefundPerformed(true);
	}
}
