/*
 * Chooses the routing branch from the unsell-in-progress flag: the key is "true" only when the
 * context holds Boolean.TRUE, and "false" when the flag is absent, null or false.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class UnsellInProgressProvider extends BaseRoutingKeyProvider{

	@Override
	public String getRoutingKey(MessageContext ctx) {
		return Boolean.toString(Boolean.TRUE.equals(ctx.getObject(IBusMidofficeContextKeys.UNSELL_IN_PROGRESS)));
	}

}
