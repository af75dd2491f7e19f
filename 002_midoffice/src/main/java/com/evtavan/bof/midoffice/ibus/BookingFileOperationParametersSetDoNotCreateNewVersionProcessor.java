/*
 * Sets createNewVersion to false on the parameters already in the context, which must exist. A
 * later create-mode run of BookingFileOperationParametersProcessor would replace them with a fresh
 * object whose flag is true again.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class BookingFileOperationParametersSetDoNotCreateNewVersionProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		BookingFileOperationParameters parameters = ctx
				.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS);
		parameters.setCreateNewVersion(false);
	}

}
