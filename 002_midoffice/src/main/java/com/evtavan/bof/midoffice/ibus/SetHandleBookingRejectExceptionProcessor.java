/*
 * Marks the message context with HANDLE_BOOKING_REJECT_EXCEPTION set to true, for later steps that
 * read this flag.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class SetHandleBookingRejectExceptionProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		ctx.putObject(IBusMidofficeContextKeys.HANDLE_BOOKING_REJECT_EXCEPTION, Boolean.TRUE);
	}

}
