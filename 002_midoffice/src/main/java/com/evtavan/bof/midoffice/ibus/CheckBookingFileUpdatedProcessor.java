/*
 * Sets BOOKING_FILE_UPDATED to true when at least one sub-context of the mandatory reservations
 * multicall result has RESERVATION_UPDATED set to TRUE; with no sub-contexts it is false.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

public class CheckBookingFileUpdatedProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		Map<?, MessageContext> subctxs = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATIONS_MULTICALL_RESULT);
		ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE_UPDATED, subctxs.values().stream()
				.anyMatch(subctx -> Boolean.TRUE.equals(subctx.getObject(IBusMidofficeContextKeys.RESERVATION_UPDATED))));
	}
}
