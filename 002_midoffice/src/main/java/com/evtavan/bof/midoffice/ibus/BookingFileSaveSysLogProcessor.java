/*
 * Writes the messages collected in the message context as sys-log items tied to the booking file,
 * labelled with the localized operation name, and can clear them afterwards.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

public class BookingFileSaveSysLogProcessor extends BaseProcessor {

	private boolean clearMessages;

	@Override
	public void configure(Map<String, String> parameters) {
		// A missing value, or any value other than "true", gives false, so messages are kept
		// unless configured otherwise.
		clearMessages = Boolean.parseBoolean(parameters.get("clearMessages"));
	}
	
	@Override
	public void process(MessageContext ctx) throws Exception{
		EntityContainer<BookingFile> bookingFileContainer = ctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE);
		// Without a booking file nothing is saved and the operation parameters are never read.
		if (bookingFileContainer != null) {
			BookingFileOperationParameters parameters = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS);
			AssetsStorage.get().save(ctx.getMessagesAsSysLogItems(bookingFileContainer.toReference(), parameters.getLocalizedOperationName()));
			// Clearing happens only after the save, so the messages are logged before they are
			// removed.
			if (clearMessages) {
				ctx.clearMessages();
			}
		}
	}
}
