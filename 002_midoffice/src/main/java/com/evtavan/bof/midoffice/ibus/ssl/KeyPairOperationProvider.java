/*
 * Routes a message by the value of its mandatory "operation" context entry, which is returned
 * unchanged as the routing key.
 */
package com.evtavan.bof.midoffice.ibus.ssl;

import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class KeyPairOperationProvider extends BaseRoutingKeyProvider {

	@Override
	public String getRoutingKey(MessageContext ctx) throws Exception {
		return ctx.getMandatoryObject("operation");
	}

}
