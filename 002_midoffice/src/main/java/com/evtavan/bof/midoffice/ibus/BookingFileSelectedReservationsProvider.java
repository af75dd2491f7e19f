/*
 * Chooses which reservations of the booking file a multicall targets. When RESERVATION_UIDS is
 * present it keeps only the reservations whose uid is in that collection, in the booking file's
 * order. Otherwise it falls back to MidofficeHelper.getReservations, as the unfiltered provider
 * does.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.bof.midoffice.helper.MidofficeHelper;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseTargetsProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.ArrayList;
import java.util.Collection;

public class BookingFileSelectedReservationsProvider extends BaseTargetsProvider<Reservation> {
	
	@Override
	public Collection<Reservation> getTargets(MessageContext ctx) throws Exception{
		EntityContainer<BookingFile> eBookingFile = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE); 
		Collection<String> reservationUids = ctx.getObject(IBusMidofficeContextKeys.RESERVATION_UIDS);
		Collection<Reservation> reservations = ctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE_RESERVATIONS);
		// Null means no selection was made; an empty collection is handled differently and leads
		// to the exception below.
		if (reservationUids == null){
			return MidofficeHelper.getReservations(eBookingFile, reservations);
		}
		Collection<Reservation> result = new ArrayList<>();
		for (Reservation reservation : eBookingFile.getEntity().getReservations()){
			if (reservationUids.contains(reservation.getUid())){
				result.add(reservation);
			}
		}
		// Uids that match nothing raise an admin error instead of returning empty targets; for
		// example, uids {A} against reservations B and C give no result and throw.
		if (result.isEmpty()){
			throw Xeption.forAdmin("no reservations found");
		}
		return result;
	}

}
