/*
 * Finds one reservation of the booking file by its uid and publishes it, with values derived from
 * it, under separate context keys for later route steps. BOOKING_FILE and RESERVATION_UID are both
 * read with getMandatoryObject, so they must be in the context before this step.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.helper.ReservationGdsNameInfoHelper;
import com.evtavan.xtrip.common.midoffice.helper.SalesContextHandler;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.util.CollectionUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class BookingFileReservationContextProcessor extends BaseProcessor {
	
	@Override
	public void process(MessageContext ctx) throws Exception{
		EntityContainer<BookingFile> eBookingFile = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE); 
		String reservationUid = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION_UID);
		// If no reservation matches the uid, find returns null and the calls below fail on it.
		Reservation reservation = CollectionUtil.find(eBookingFile.getEntity().getReservations(), reservationUid);
		ctx.putObject(IBusMidofficeContextKeys.RESERVATION, reservation);
		// The sales context is built from the found reservation alone, not from the whole booking
		// file.
		ctx.putObject(IBusMidofficeContextKeys.SALES_CONTEXT, SalesContextHandler.get().createSalesContext(reservation));
		ctx.putObject(IBusMidofficeContextKeys.GDS, reservation.getGdsName());
		// The online GDS account from ReservationGdsNameInfoHelper goes through
		// EntityStorage.resolve, and the context gets the result of that call.
		ctx.putObject(IBusMidofficeContextKeys.GDS_ACCOUNT, EntityStorage.get().resolve(ReservationGdsNameInfoHelper.getOnlineGdsAccount(reservation)));
		// Travellers come from the booking file, not from the reservation, so all travellers of
		// the file are published.
		ctx.putObject(IBusMidofficeContextKeys.TRAVELLERS, eBookingFile.getEntity().getTravellers());
	}

}
