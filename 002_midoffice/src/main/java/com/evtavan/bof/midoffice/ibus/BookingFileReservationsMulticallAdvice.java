/*
 * Merges the results of a per-reservation multicall back into the parent booking file.
 * handleException only stores a MulticallException under a private key, and after reads it back to
 * tell which sub-routes failed. For each sub-context, new or replaced reservations are attached to
 * the booking file and collected under BOOKING_FILE_RESERVATIONS_PERFORMED. Documents from
 * sub-routes are given the booking file as owner and gathered under BOOKING_FILE_DOCUMENTS.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.exceptions.BookingRejectException;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.MulticallException;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.handlers.ProductHandler;
import com.evtavan.xtrip.common.model.system.BaseFileDocument;
import com.evtavan.xtrip.common.util.CollectionUtil;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class BookingFileReservationsMulticallAdvice extends BaseAdvice {

	private static final String MULTICALL_EXCEPTION_KEY = BookingFileReservationsMulticallAdvice.class.getName() + ".MulticallException";

	@Override
	public boolean handleException(Throwable e, MessageContext ctx) throws Exception {
		if (e instanceof MulticallException) {
			ctx.putObject(MULTICALL_EXCEPTION_KEY, e);
		}
		return false;
	}

	@Override
	public void after(MessageContext ctx) {
		EntityContainer<BookingFile> bookingFileContainer = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		Boolean handleBookingRejectException = ctx.getObject(IBusMidofficeContextKeys.HANDLE_BOOKING_REJECT_EXCEPTION);
		EntityReference<BookingFile> bookingFileReference = bookingFileContainer.toReference();
		BookingFile bookingFile = bookingFileContainer.getEntity();
		Map<?, MessageContext> mCallRes = ctx.getObject(IBusMidofficeContextKeys.RESERVATIONS_MULTICALL_RESULT);
		// removeObject takes the stored exception out of the context, so a later step does not see
		// it under this key.
		MulticallException mCallEx = ctx.removeObject(MULTICALL_EXCEPTION_KEY);
		// The documents set is published before the null check, so BOOKING_FILE_DOCUMENTS is
		// present, possibly empty, even when there is no multicall result.
		HashSet<Object> documents = new HashSet<Object>();
		ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE_DOCUMENTS, documents);
		if (mCallRes == null){
			return;
		}
		Collection<Reservation> reservations = new ArrayList<>();
		ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE_RESERVATIONS_PERFORMED, reservations);
		for (Map.Entry<?, MessageContext> entry : mCallRes.entrySet()) {
			Object multicallKey = entry.getKey();
			MessageContext subctx = entry.getValue();
			Reservation oldReservation = null;
			// A Reservation key means the sub-route worked on an existing reservation; any other
			// key type is treated as creating a booking with no old reservation.
			if (multicallKey instanceof Reservation) {
				oldReservation = (Reservation)multicallKey;
			}
			boolean isCreateBooking = null == oldReservation;
			// The failure of this sub-route is looked up by the same key the multicall used.
			Throwable subCtxException = mCallEx != null ? mCallEx.getSubrouteExceptions().get(multicallKey) : null;
			boolean wasException = subCtxException != null;
			// Creation results are merged even when their sub-route failed, but updates of an
			// existing reservation are merged only if that sub-route threw nothing.
			if (isCreateBooking || !wasException) {
				List<Reservation> newReservations = subctx.getObject(IBusMidofficeContextKeys.RESERVATIONS);
				// A RESERVATIONS list takes precedence; the single RESERVATION value is used only
				// when the list is null or empty.
				if (!CollectionUtil.isEmpty(newReservations)){
					newReservations.forEach(r -> {
						r.setBookingFile(bookingFile);
						bookingFile.getReservations().add(r);
						reservations.add(r);
						handleBookingRejectException(r, handleBookingRejectException, subCtxException);
					});
				}
				else{
					Reservation newReservation = subctx.getObject(IBusMidofficeContextKeys.RESERVATION);
					// Identity comparison: if the sub-route returned the same object, nothing is
					// replaced or reported; a different object replaces the old one in the file's
					// reservations.
					if (newReservation != null && oldReservation != newReservation) {
						newReservation.setBookingFile(bookingFile);
						if (oldReservation != null) {
							bookingFile.getReservations().remove(oldReservation);
						}
						bookingFile.getReservations().add(newReservation);
						reservations.add(newReservation);
						handleBookingRejectException(newReservation, handleBookingRejectException, subCtxException);
					}
				}
				Reservation splitReservation = subctx.getObject(IBusMidofficeContextKeys.SPLIT_RESERVATION);
				if (splitReservation != null){
					splitReservation.setBookingFile(bookingFile);
					// The contains check keeps a split reservation that is already in the file
					// from being added or reported a second time.
					if (!bookingFile.getReservations().contains(splitReservation)){
						bookingFile.getReservations().add(splitReservation);
						reservations.add(splitReservation);
					}
				}
			}
			// Documents are gathered from every sub-context, including those whose update was
			// skipped because of an exception.
			Collection<Object> docs = subctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE_DOCUMENTS);
			if (docs != null) {
				for(Object doc : docs){
					// Both bare documents and containers get the booking file as owner; for a
					// container, its entity is cast to BaseFileDocument.
					if (doc instanceof BaseFileDocument) {
						((BaseFileDocument)doc).setOwner(bookingFileReference);
					} else if (doc instanceof EntityContainer) {
						((BaseFileDocument)((EntityContainer)doc).getEntity()).setOwner(bookingFileReference);
					}
					documents.add(doc);
				}
			}
		}
	}
	
	/**
	 * Products are set to REJECT only when the flag is TRUE and the sub-route's exception is a
	 * BookingRejectException; a null exception never matches.
	 */
	private void handleBookingRejectException(Reservation reservation, Boolean handleBookingRejectException, Throwable subCtxException){
		if (Boolean.TRUE.equals(handleBookingRejectException) && subCtxException instanceof BookingRejectException){
			reservation.getProducts().forEach(prod -> ProductHandler.of(prod).setStatus(prod, ProductStatus.REJECT));
			setReject(reservation);
		}
	}
	
	/**
	 * Called after the products are rejected; it is empty here, and a subclass can override it to
	 * act on the reservation itself.
	 */
	protected void setReject(Reservation reservation){
		
	}
}
