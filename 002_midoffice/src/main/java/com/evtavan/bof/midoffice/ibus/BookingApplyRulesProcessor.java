/*
 * Applies rules to a booking container read from a configurable context key.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.server.ibus.IbusConfigurationHelper;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.rules.RulesHelper;

import java.util.ArrayList;
import java.util.Map;

public class BookingApplyRulesProcessor extends BaseProcessor {
	private String bookingKey;
	@Override
	public void configure(Map<String, String> parameters) {
		// Defaults to BOOKING_FILE's name when no "key" parameter is set.
		bookingKey=IbusConfigurationHelper.getOptionalParameter(parameters, "key",IBusMidofficeContextKeys.BOOKING_FILE.name());
	}
	@Override
	public void process(MessageContext ctx) throws Exception {
		// Relies on configure having run first to set bookingKey.
		EntityContainer<BookingFile> bookingCtr=ctx.getMandatoryObject(bookingKey);
		RulesHelper.applyRules(bookingCtr, true, true,new ArrayList<>());
	}

}
