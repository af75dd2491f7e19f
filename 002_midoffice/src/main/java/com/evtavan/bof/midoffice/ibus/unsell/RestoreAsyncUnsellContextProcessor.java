/*
 * Moves the asynchronous unsell state saved on the reservation back into the context, as the
 * inverse of RetainAsyncUnsellContextProcessor, so the unsell checks can run on it again.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.HashMap;

public class RestoreAsyncUnsellContextProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
		ctx.putObject(IBusMidofficeContextKeys.UNSELL_FINANCE_DETAILS, reservation.getAsyncUnsellFinanceDetails());
		// The request map is copied, so later changes to the context's map leave the reservation's
		// stored request untouched.
		ctx.putObject(IBusMidofficeContextKeys.UNSELL_REQUEST, new HashMap<String, ProductStatus>(reservation.getAsyncUnsellRequest()));
	}

}
