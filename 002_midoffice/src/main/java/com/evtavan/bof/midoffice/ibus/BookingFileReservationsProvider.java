/*
 * Supplies the reservations a multicall iterates over. BOOKING_FILE is mandatory and
 * BOOKING_FILE_RESERVATIONS is optional, and the choice between them is left to
 * MidofficeHelper.getReservations.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.bof.midoffice.helper.MidofficeHelper;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseTargetsProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;

public class BookingFileReservationsProvider extends BaseTargetsProvider<Reservation> {
	
	@Override
	public Collection<Reservation> getTargets(MessageContext ctx) throws Exception{
		EntityContainer<BookingFile> eBookingFile = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE); 
		// This value may be null; it is passed to the helper unchanged.
		Collection<Reservation> reservations = ctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE_RESERVATIONS);
		return MidofficeHelper.getReservations(eBookingFile, reservations);
	}

}
