/*
 * Saves the context's unsell finance details and unsell request onto the reservation, so an
 * asynchronous unsell can resume later through RestoreAsyncUnsellContextProcessor.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.midoffice.model.UnsellFinanceDetails;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

public class RetainAsyncUnsellContextProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
		UnsellFinanceDetails unsellFinanceDetails = ctx.getMandatoryObject(IBusMidofficeContextKeys.UNSELL_FINANCE_DETAILS);
		Map<String,ProductStatus> unsellRequest = ctx.getMandatoryObject(IBusMidofficeContextKeys.UNSELL_REQUEST);
		reservation.setAsyncUnsellFinanceDetails(unsellFinanceDetails);
		// putAll merges rather than replaces: entries for products absent from the new request
		// stay until ClearAsyncUnsellContextProcessor empties the map, and a repeated uid takes
		// the new status.
		reservation.getAsyncUnsellRequest().putAll(unsellRequest);
	}

}
