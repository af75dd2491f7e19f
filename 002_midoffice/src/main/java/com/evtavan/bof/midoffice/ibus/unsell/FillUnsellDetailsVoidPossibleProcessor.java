/*
 * Marks void as possible in the context's unsell finance details for each product of the
 * reservation whose unsell request status is REFUND. Where no per-product details entry exists, it
 * creates one keyed by product uid.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.midoffice.model.GdsProductRefexFinanceDetails;
import com.evtavan.xtrip.common.midoffice.model.UnsellFinanceDetails;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

public class FillUnsellDetailsVoidPossibleProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) {
		UnsellFinanceDetails unsellFinanceDetails = ctx.getMandatoryObject(IBusMidofficeContextKeys.UNSELL_FINANCE_DETAILS);
		Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
		Map<String,ProductStatus> refexRequest = ctx.getMandatoryObject(IBusMidofficeContextKeys.UNSELL_REQUEST);
		for(BaseProduct bp:reservation.getProducts()){
			// A product missing from the request map yields null and is skipped, like any status
			// other than REFUND.
			if(refexRequest.get(bp.getUid()) != ProductStatus.REFUND)
				continue;
			// An existing entry keeps its other flags, such as the refund-possible one, and only
			// the void flag is set.
			if(!unsellFinanceDetails.getGdsDetails().containsKey(bp.getUid()))
				unsellFinanceDetails.getGdsDetails().put(bp.getUid(), new GdsProductRefexFinanceDetails());
			unsellFinanceDetails.getGdsDetails().get(bp.getUid()).setVoidPossible(true);
		}
	}

}
