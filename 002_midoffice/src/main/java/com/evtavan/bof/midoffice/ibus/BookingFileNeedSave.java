/*
 * Routes the message by the string "true" or "false", taken from the saveBookingFile flag of the
 * operation parameters, which must already be in the context.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class BookingFileNeedSave extends BaseRoutingKeyProvider {

	@Override
	public String getRoutingKey(MessageContext ctx) throws Exception {
		BookingFileOperationParameters parameters = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS);
		return Boolean.toString(parameters.isSaveBookingFile());
	}
}
