/*
 * Turns an exception raised in the flow into an ERROR message, built from the configured key and
 * the exception, and writes it to the sys log for the booking file under the configured tag. The
 * booking file must be in the context. tag and key come from configure and stay null if those
 * parameters are absent.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.standard.helpers.MessagesHelper;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.helpers.SysLogHelper;

import java.util.Map;

public class BookingFileHandleExceptionToSysLogAdvice extends BaseAdvice {

	private String tag;
	private String key;

	@Override
	public void configure(Map<String, String> params) throws Exception {
		this.tag = params.get("tag");
		this.key = params.get("key");
	}

	@Override
	public boolean handleException(Throwable e, MessageContext ctx) throws Exception {
		EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		SysLogHelper.audit(bfCtr.toReference(), tag, MessagesHelper.createMessage(MessageType.ERROR, key, e));
		// Returns true for every exception.
		return true;
	}

}
