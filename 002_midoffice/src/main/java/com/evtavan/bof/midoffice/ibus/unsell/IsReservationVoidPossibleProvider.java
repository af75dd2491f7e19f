/*
 * Gives the routing key "true" when every product of the reservation named in the unsell request
 * has void marked possible in the unsell finance details, and "false" otherwise.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.midoffice.model.GdsProductRefexFinanceDetails;
import com.evtavan.xtrip.common.midoffice.model.UnsellFinanceDetails;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

public class IsReservationVoidPossibleProvider extends BaseRoutingKeyProvider {

	@Override
	public String getRoutingKey(MessageContext ctx) {
		Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
		UnsellFinanceDetails unsellFinanceDetails = ctx.getMandatoryObject(IBusMidofficeContextKeys.UNSELL_FINANCE_DETAILS);
		Map<String,ProductStatus> refexRequest = ctx.getMandatoryObject(IBusMidofficeContextKeys.UNSELL_REQUEST);
		for(BaseProduct bp:reservation.getProducts()){
			// Any status counts here, not only REFUND. Products absent from the request are
			// ignored, so a request that touches no product of this reservation yields "true".
			if(!refexRequest.containsKey(bp.getUid()))
				continue;
			GdsProductRefexFinanceDetails gdsProductRefexFinanceDetails = unsellFinanceDetails.getGdsDetails().get(bp.getUid());
			// A product with no details entry fails the check. For example, if products A and B
			// are requested, A can be voided and B has no entry, the result is "false" at B.
			if(gdsProductRefexFinanceDetails != null && gdsProductRefexFinanceDetails.isVoidPossible())
				continue;
			return Boolean.toString(false);
		}
		return Boolean.toString(true);
	}

}
