/*
 * Routes on whether the reservation's first product has related products, as reported by that
 * product's ProductHandler, giving "true" or "false".
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.handlers.ProductHandler;
import com.evtavan.xtrip.common.util.CollectionUtil;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class HasReservationRelatedProduct extends BaseRoutingKeyProvider{

	@Override
	public String getRoutingKey(MessageContext ctx) {
		Reservation reservation=ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
		// Only the first product is checked, and the reservation must hold at least one product,
		// or get(0) throws.
		BaseProduct bp=reservation.getProducts().get(0);
		ProductHandler<BaseProduct> ph=ProductHandler.of(bp);
		return String.valueOf(CollectionUtil.isNotEmpty(ph.getRelatedProducts(bp)));
	}

}
