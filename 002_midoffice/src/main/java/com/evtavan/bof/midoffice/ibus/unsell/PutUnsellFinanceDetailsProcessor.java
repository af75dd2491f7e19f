/*
 * Creates a new unsell finance details object and places it in the context under
 * UNSELL_FINANCE_DETAILS, replacing any earlier value under that key, so the later Fill processors
 * work on this new object.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.midoffice.model.UnsellFinanceDetails;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class PutUnsellFinanceDetailsProcessor extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) {
		UnsellFinanceDetails ufd = new UnsellFinanceDetails();
		ufd.getGdsDetails();
		ctx.putObject(IBusMidofficeContextKeys.UNSELL_FINANCE_DETAILS, ufd);
	}

}
