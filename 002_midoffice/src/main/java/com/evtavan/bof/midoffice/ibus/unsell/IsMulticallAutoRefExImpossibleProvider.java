/*
 * Chooses the route after an exception. It returns "true" only when the caught exception is a
 * MulticallException whose subroute exceptions are all AutoUnsellImpossibleException; any other
 * exception, or none at all, gives "false".
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.xtrip.common.midoffice.exceptions.AutoUnsellImpossibleException;
import com.evtavan.xtrip.common.model.MulticallException;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.server.ibus.components.AdviceOnExceptionCallback;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class IsMulticallAutoRefExImpossibleProvider extends BaseRoutingKeyProvider {
	@Override
	public String getRoutingKey(MessageContext ctx) {
		AdviceOnExceptionCallback callback = ctx.getMandatoryObject(IBusStandardContextKeys.ADVICE_ON_EXCEPTION_CALLBACK);
		Throwable t = callback.getException();
		if(!(t instanceof MulticallException))
			return Boolean.toString(false);
		MulticallException me = (MulticallException)t;
		// Null subroute entries are ignored, so a multicall exception holding only nulls or an
		// empty map yields "true".
		for(Throwable subt:me.getSubrouteExceptions().values())
			if (subt != null && !(subt instanceof AutoUnsellImpossibleException))
				return Boolean.toString(false);
		return Boolean.toString(true);
	}
}
