/*
 * Copies the configured "need-save" flag into the booking file operation parameters taken from the
 * message context.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

public class SetBookingFileNeedSaveProcessor extends BaseProcessor {

	/**
	 * Boolean.parseBoolean gives false when "need-save" is absent, so this processor then turns
	 * saving off.
	 */
	private boolean needSave;

	@Override
	public void configure(Map<String, String> parameters) {
		needSave = Boolean.parseBoolean(parameters.get("need-save"));
	}

	@Override
	public void process(MessageContext ctx) throws Exception {
		BookingFileOperationParameters parameters = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS);
		parameters.setSaveBookingFile(needSave);
	}

}
