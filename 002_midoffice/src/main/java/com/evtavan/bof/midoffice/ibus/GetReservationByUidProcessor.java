/*
 * Finds the reservation with the given uid among the booking file's reservations and stores it
 * under RESERVATION for later steps, such as the routing providers here that test whether it is
 * present.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.util.CollectionUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class GetReservationByUidProcessor extends BaseProcessor{

	public void process(MessageContext ctx) throws Exception {
		EntityContainer<BookingFile> bfCtr=ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		String reservationUid=ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION_UID);
		Reservation reservation = CollectionUtil.find(bfCtr.getEntity().getReservations(), reservationUid);
		ctx.putObject(IBusMidofficeContextKeys.RESERVATION, reservation);
	}
}
