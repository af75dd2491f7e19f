/*
 * Removes the pending asynchronous unsell state from the context's reservation by nulling its
 * finance details and emptying its unsell request map, undoing what
 * RetainAsyncUnsellContextProcessor stored.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class ClearAsyncUnsellContextProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
		reservation.setAsyncUnsellFinanceDetails(null);
		reservation.getAsyncUnsellRequest().clear();
	}

}
