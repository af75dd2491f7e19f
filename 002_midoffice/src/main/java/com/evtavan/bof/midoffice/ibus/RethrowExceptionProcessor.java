/*
 * Rethrows the exception recorded by the advice-on-exception callback in the message context,
 * unwrapping validation errors to the Xeption they carry.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.exceptions.RethrowException;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.server.ibus.components.AdviceOnExceptionCallback;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.standard.ValidationXeption;

public class RethrowExceptionProcessor extends BaseProcessor {

	@Override
	public void process(final MessageContext ctx) throws Exception {
		AdviceOnExceptionCallback callback = ctx.getMandatoryObject(IBusStandardContextKeys.ADVICE_ON_EXCEPTION_CALLBACK);
		Throwable t = callback.getException();
		// A ValidationXeption is replaced by its inner Xeption, and a RethrowException is thrown
		// as is. Any other Exception is rethrown unchanged, while a non-Exception Throwable such
		// as an Error is wrapped in a new Exception.
		if(t instanceof ValidationXeption){
			throw ((ValidationXeption)t).getXeption();
		}
		if(t instanceof RethrowException){
			throw (RethrowException)t;
		}
		throw t instanceof Exception?(Exception)t:new Exception(t);
	}

}
