/*
 * Decides whether the whole unsell can run automatically and stores the answer as a Boolean under
 * AUTO_UNSELL_POSSIBLE in the context. It walks every reservation of the booking file, optionally
 * limited to the uids in RESERVATION_UIDS, and checks each product requested for REFUND. The
 * answer is false as soon as one such product can be neither voided nor refunded automatically,
 * and true otherwise, including when no product is requested.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.midoffice.model.GdsProductRefexFinanceDetails;
import com.evtavan.xtrip.common.midoffice.model.UnsellFinanceDetails;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;
import java.util.Map;

public class IsAutoRefexPossibleProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) {
		UnsellFinanceDetails unsellFinanceDetails = ctx.getMandatoryObject(IBusMidofficeContextKeys.UNSELL_FINANCE_DETAILS);
		EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		Collection<String> reservationUids = ctx.getObject(IBusMidofficeContextKeys.RESERVATION_UIDS);
		Map<String,ProductStatus> refexRequest = ctx.getMandatoryObject(IBusMidofficeContextKeys.UNSELL_REQUEST);
		for(Reservation res:bfCtr.getEntity().getReservations()){
			// A null uid collection means no filter, so all reservations are checked.
			if(reservationUids != null && !reservationUids.contains(res.getUid()))
				continue;
			for(BaseProduct bp:res.getProducts()){
				if(refexRequest.get(bp.getUid()) != ProductStatus.REFUND)
					continue;
				boolean voidPossible = false;
				boolean autoRefundPossible = false;
				GdsProductRefexFinanceDetails gdsProductRefexFinanceDetails = unsellFinanceDetails.getGdsDetails().get(bp.getUid());
				// A product without a details entry keeps both flags false and so makes the result
				// false; flags void=false and refund=true still pass.
				if(gdsProductRefexFinanceDetails != null){
					voidPossible = gdsProductRefexFinanceDetails.isVoidPossible();
					autoRefundPossible = gdsProductRefexFinanceDetails.isPossible();
				}
				if(voidPossible || autoRefundPossible)
					continue;
				log.debug(String.format("autoRefexPossible = false for bf %s because voidPossible=%s, autoRefundPossible=%s",
						TextUtil.buildFullNumber(bfCtr.getEntity()), Boolean.toString(voidPossible), Boolean.toString(autoRefundPossible)));
				// Processing stops at the first failing product, so later products are neither
				// checked nor logged.
				ctx.putObject(IBusMidofficeContextKeys.AUTO_UNSELL_POSSIBLE, Boolean.FALSE);
				return;
			}
		}
		log.debug(String.format("autoRefexPossible = true for bf %s", TextUtil.buildFullNumber(bfCtr.getEntity())));
		ctx.putObject(IBusMidofficeContextKeys.AUTO_UNSELL_POSSIBLE, Boolean.TRUE);
	}

}
