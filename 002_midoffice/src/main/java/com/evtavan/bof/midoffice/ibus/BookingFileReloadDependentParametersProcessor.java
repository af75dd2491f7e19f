/*
 * Resolves the reservation and product objects held in the context against the booking file now in
 * the context. Stale objects under BOOKING_FILE_RESERVATIONS, RESERVATION, BASE_PRODUCTS and
 * BASE_PRODUCT are replaced by the objects with the same uid inside the current file. Each key is
 * handled only if present, and the booking file is required only then. An object whose uid is not
 * found aborts with a developer Xeption, and the steps after it do not run.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.common.util.CollectionUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class BookingFileReloadDependentParametersProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		reloadBookingFileReservations(ctx);
		reloadReservation(ctx);
		reloadProducts(ctx);
		reloadProduct(ctx);
	}

	private void reloadBookingFileReservations(MessageContext ctx) {
		List<Reservation> reservations = ctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE_RESERVATIONS);
		// An absent key is skipped without touching the booking file.
		if (reservations == null)
			return;
		EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		// The new list keeps the original order; it is a fresh List, not the object that was
		// stored before.
		ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE_RESERVATIONS, reservations.stream().map(reservation -> reloadReservation(reservation, bfCtr))
				.collect(Collectors.toList()));
	}

	private void reloadReservation(MessageContext ctx) {
		Reservation reservation = ctx.getObject(IBusMidofficeContextKeys.RESERVATION);
		if (reservation == null)
			return;
		EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		ctx.putObject(IBusMidofficeContextKeys.RESERVATION, reloadReservation(reservation, bfCtr));
	}

	private Reservation reloadReservation(Reservation reservation, EntityContainer<BookingFile> bfCtr) {
		// Looks up the reservation in the current file by uid, so an object is replaced only by
		// one with the same uid.
		Reservation newReservation = CollectionUtil.find(bfCtr.getEntity().getReservations(), reservation.getUid());
		if (newReservation == null)
			throw Xeption.forDeveloper("reservation with uid {0} not found in booking file {1} after reload", reservation.getUid(), bfCtr.getUid());
		return newReservation;
	}

	private void reloadProducts(MessageContext ctx) {
		Collection<BaseProduct> products = ctx.getObject(IBusMidofficeContextKeys.BASE_PRODUCTS);
		if (products == null)
			return;
		EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		// Whatever collection type was stored, it is replaced by a List in the same order.
		ctx.putObject(IBusMidofficeContextKeys.BASE_PRODUCTS,
				products.stream().map(product -> reloadProduct(product, bfCtr)).collect(Collectors.toList()));
	}

	private void reloadProduct(MessageContext ctx) {
		BaseProduct product = ctx.getObject(IBusMidofficeContextKeys.BASE_PRODUCT);
		if (product == null)
			return;
		EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		ctx.putObject(IBusMidofficeContextKeys.BASE_PRODUCT, reloadProduct(product, bfCtr));
	}

	private BaseProduct reloadProduct(BaseProduct product, EntityContainer<BookingFile> bfCtr) {
		// Searches the whole booking file by product uid through BookingHelper.findProduct, not a
		// single reservation.
		BaseProduct newProduct = BookingHelper.findProduct(bfCtr.getEntity(), product.getUid());
		if (newProduct == null)
			throw Xeption.forDeveloper("product with uid {0} not found in booking file {1} after reload", product.getUid(), bfCtr.getUid());
		return newProduct;
	}

}
