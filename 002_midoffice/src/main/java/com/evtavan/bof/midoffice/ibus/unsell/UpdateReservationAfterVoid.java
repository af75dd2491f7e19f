/*
 * Resets two handler flags on voided air products. For each air product of the context's
 * reservation whose status is VOID, its handler clears the contract-rules-applied and checked
 * flags. Products of other types, and air products in any other status, are left unchanged.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.model.handlers.HandlersRegistry;
import com.evtavan.xtrip.common.model.handlers.ProductHandler;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class UpdateReservationAfterVoid extends BaseProcessor {

	public void process(MessageContext ctx){
		Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);

		for (BaseProduct bp : reservation.getProducts()){
			if(bp instanceof Product) {
				if (((Product) bp).getStatus() == ProductStatus.VOID) {
					ProductHandler<BaseProduct> handler = HandlersRegistry.get().findProductHandler(bp.getClass());
					handler.setContractRulesApplied(bp, false);
					handler.setChecked(bp, false);
				}
			}
		}
	}
}
