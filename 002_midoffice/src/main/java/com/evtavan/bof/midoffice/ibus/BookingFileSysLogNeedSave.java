/*
 * Routes on whether the operation asks for a sys-log save, returning the key "true" or "false"
 * from the mandatory BOOKING_FILE_OPERATION_PARAMETERS.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class BookingFileSysLogNeedSave extends BaseRoutingKeyProvider {

	@Override
	public String getRoutingKey(MessageContext ctx)  throws Exception{
		BookingFileOperationParameters parameters = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS);
		return Boolean.toString(parameters.isSaveSysLog());
	}
}
