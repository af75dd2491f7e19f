/*
 * Supplies every product of every reservation in the booking file as targets, flattened into one
 * new list in reservation order.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseTargetsProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BookingFileProductsProvider extends BaseTargetsProvider<BaseProduct> {

	@Override
	public Collection<BaseProduct> getTargets(MessageContext ctx) throws Exception {
		EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		// A file with no reservations, or with reservations that have no products, gives an empty
		// list.
		List<BaseProduct> result = new ArrayList<>();
		for (Reservation reservation: bfCtr.getEntity().getReservations()) {
			result.addAll(reservation.getProducts());
		}
		return result;
	}

}
