/*
 * Checks the booking file before further processing and fails with a plain Exception when the
 * chosen reservations are empty or any of them has no products. The reservations come from
 * MidofficeHelper.getReservations with the optional BOOKING_FILE_RESERVATIONS, so the check covers
 * the same set the reservation provider would target.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.bof.midoffice.helper.MidofficeHelper;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;

public class BookingFileValidator extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception{
		EntityContainer<BookingFile> bookingFileContainer = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		BookingFile bookingFile = bookingFileContainer.getEntity();
		// The full number is built before the checks and is used only in the error message.
		String bookingFileNumber = TextUtil.buildFullNumber(bookingFile);
		Collection<Reservation> reservations = MidofficeHelper.getReservations(bookingFileContainer, 
				ctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE_RESERVATIONS));
		if (reservations.size() == 0){
			throw new Exception(String.format("в заказе '%s' отсутствуют бронирования", bookingFileNumber));
		}
		// Stops at the first reservation without products, and puts its record locator in the
		// message.
		for (Reservation reservation : reservations){
			if (reservation.getProducts().size() == 0){
				throw new Exception(String.format("в бронировании '%s' отсутствуют продукты", reservation.getRecordLocator()));
			}
		}
	}
}
