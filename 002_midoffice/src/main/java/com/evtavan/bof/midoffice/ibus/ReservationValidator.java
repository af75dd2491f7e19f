/*
 * Checks a reservation before cancellation. The reservation must have a sales point, and none of
 * its products may already hold prepayment documents.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.helpers.GeneralProductHelper;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class ReservationValidator extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
		// This check runs before the product loop. When both problems exist, the admin-level error
		// naming the record locator is the one raised.
		if(reservation.getSalesPoint()==null){
			throw Xeption.forAdmin("В бронировании {0} не заполнена точка продаж", reservation.getRecordLocator());
		}
		for(BaseProduct product:reservation.getProducts()){
			// The first product with at least one prepayment document stops processing with an
			// end-user error that carries that product's title.
			if(!product.getPrepaymentDocuments().isEmpty()){
				throw Xeption.forEndUser("Отмена бронирования невозможна, "
						+ "так как на продукт {0} созданы документы на предоплату.", 
						GeneralProductHelper.getProductTitle(product));
			}
		}
	}

}
