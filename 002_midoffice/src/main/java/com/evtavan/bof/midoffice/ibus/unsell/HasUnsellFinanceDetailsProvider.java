/*
 * Routes on whether unsell finance details are present in the context, giving the key "true" when
 * the entry is non-null and "false" otherwise.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class HasUnsellFinanceDetailsProvider extends BaseRoutingKeyProvider {

	@Override
	public String getRoutingKey(MessageContext ctx) {
		return Boolean.toString(ctx.getObject(IBusMidofficeContextKeys.UNSELL_FINANCE_DETAILS) != null);
	}

}
