/*
 * Checks that an unsell request can run against the selected reservations of a booking file, and
 * throws on the first violation it meets. process first resolves the reservations named in the
 * context through getReservations. It rejects the request if any of them is not completed,
 * refunded or exchanged. Each product whose uid is a key of the unsell request map must then have
 * no next product, be in SELL status and not have started travel. Last, an air product in EXCHANGE
 * status anywhere in those reservations blocks automatic unsell.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.midoffice.ReservationStatusHandler;
import com.evtavan.xtrip.common.midoffice.exceptions.AutoUnsellImpossibleException;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.model.handlers.HandlersRegistry;
import com.evtavan.xtrip.common.model.handlers.ProductHandler;
import com.evtavan.xtrip.common.util.CollectionUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.standard.ValidationXeption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

public class UnsellBookingFileValidator extends BaseProcessor {
    
	@Override
    public void process(MessageContext ctx) {
	    EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
	    Collection<String> reservationUids = ctx.getObject(IBusMidofficeContextKeys.RESERVATION_UIDS);
        final Collection<Reservation> reservations = getReservations(bfCtr, reservationUids);
		final ReservationStatusHandler statusHandler = Environment.getPublished(ReservationStatusHandler.class);
		// Only the first reservation in an invalid state is reported, and its workflow status
		// string is placed into the end-user message.
		Reservation reservationWithInvalidStatus = reservations.stream()
				.filter(res -> !statusHandler.isCompleted(res) && !statusHandler.isRefund(res) && !statusHandler.isExchange(res))
				.findFirst()
				.orElse(null);
		if (reservationWithInvalidStatus != null) {
			String workflowStatus = statusHandler.getStatusString(reservationWithInvalidStatus);
			throw new ValidationXeption(Xeption.forEndUser("REFEX_BOOKING_FILE_VALIDATOR_EXCEPTION_OPERATION_IS_NOT_POSSIBLE_BECAUSE_THE_STATUS_OF_THE_ORDER_IS_EQUAL_TO_X", workflowStatus));
		}
    	final Map<String,ProductStatus> unsellProducts = ctx.getMandatoryObject(IBusMidofficeContextKeys.UNSELL_REQUEST);
    	for (Reservation reservation : reservations) {
    		for (BaseProduct bp : reservation.getProducts()){
    			// Products not named in the request are skipped here, but the exchange check below
    			// still covers them.
    			if (!unsellProducts.containsKey(bp.getUid())) {
    				continue;
    			}
    			final ProductHandler<BaseProduct> handler = HandlersRegistry.get().findProductHandler(bp.getClass());
    			String productName = handler.generateShortProductName(bp);
    			// A product that still has a next product gets a developer-level error rather than
    			// a validation error.
    			if (handler.getNextProduct(bp)!=null)
    				throw Xeption.forDeveloper("product {0} ({1}) is not final (has next product)",productName,bp.getUid());
    			ProductStatus productStatus = handler.getStatus(bp);
    			if (productStatus!= ProductStatus.SELL){
    				throw new ValidationXeption(Xeption.forEndUser("REFEX_BOOKING_FILE_VALIDATOR_EXCEPTION_OPERATION_IS_NOT_POSSIBLE_BECAUSE_THE_STATUS_OF_THE_PRODUCT_X_IS_Y_NOT_Z",productName,productStatus,ProductStatus.SELL));
    			}
    			// Both dates come from the handler and may be null. For example, a product whose
    			// first date was yesterday and whose last date is tomorrow passes the last-date
    			// check. It then fails the first-date check with AutoUnsellImpossibleException
    			// instead of a validation message.
    			Date firstTravelDate = handler.findFirstTravelDate(bp);
    			Date lastTravelDate = handler.findLastTravelDate(bp);
    			if(lastTravelDate != null && lastTravelDate.before(new Date()))
    				throw new ValidationXeption(Xeption.forEndUser("REFEX_BOOKING_FILE_VALIDATOR_EXCEPTION_OPERATION_IS_NOT_POSSIBLE_BECAUSE_THE_SERVICE_PRODUCT_X_HAS_ALREADY_BEGUN",productName));
    			// A null first travel date skips this check.
    			if(firstTravelDate != null && firstTravelDate.before(new Date()))
    				throw new AutoUnsellImpossibleException();
    		}
	    	// This loop runs over every product of the reservation once the requested ones have
	    	// passed, so an exchanged air product blocks unsell even when it is not in the
	    	// request.
	    	for (BaseProduct bp : reservation.getProducts()) {
	    		if (bp instanceof Product) {
	    			Product prod = (Product) bp;
	    			if (prod.getStatus() == ProductStatus.EXCHANGE) {
	    				throw new AutoUnsellImpossibleException();
	    			}
	    		}
	    	}
	    }
    }

    /**
     * Returns an empty list when the container or its entity is null or the uid collection is
     * empty, so process then has nothing to check. Matching reservations keep the booking file's
     * order.
     */
    private Collection<Reservation> getReservations(EntityContainer<BookingFile> bfCtr, Collection<String> reservationUids) {
        if(bfCtr == null || bfCtr.getEntity() == null || CollectionUtil.isEmpty(reservationUids))
            return Collections.emptyList();
        Collection<Reservation> res = new ArrayList<>();
        bfCtr.getEntity().getReservations().forEach(reservation -> {
            if(reservationUids.contains(reservation.getUid()))
                res.add(reservation);
        });
        return res;
    }
}
