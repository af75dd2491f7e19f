/*
 * Chooses how a booking file operation reacts to a failure, returning one of four routing keys:
 * pass, error, rethrow or abort. Unless the operation parameters ask to ignore exceptions, it
 * takes the exception from the advice callback and walks it and its cause chain, stopping at the
 * first link that matches a rule; a chain with no match ends as error.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.exceptions.AbortOperationException;
import com.evtavan.xtrip.common.midoffice.exceptions.BookingAlreadyCancelledException;
import com.evtavan.xtrip.common.midoffice.exceptions.BookingAlreadyIssuedException;
import com.evtavan.xtrip.common.midoffice.exceptions.BookingWithoutErrorStatusException;
import com.evtavan.xtrip.common.midoffice.exceptions.RethrowException;
import com.evtavan.xtrip.common.model.MulticallException;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.XeptionHelper;
import com.evtavan.xtrip.common.model.l10n.Messages;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.server.ibus.components.AdviceOnExceptionCallback;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.standard.ValidationXeption;

import java.util.Arrays;
import java.util.List;

public class IsBookingWithoutErrorStatusException extends BaseRoutingKeyProvider{

	public static final String PASS="pass";
	public static final String ERROR="error";
	public static final String RETHROW="rethrow";
	public static final String ABORT="abort";

	/**
	 * Exceptions of these types, subclasses included, are routed as pass.
	 */
	private static List<Class<?>> IGNORE_SET_ERROR_STATUS_EXCEPTION_CLASSES = Arrays.asList(
			BookingAlreadyIssuedException.class,
			BookingAlreadyCancelledException.class,
			BookingWithoutErrorStatusException.class);

	public static boolean isIgnoreSetErrorStatus(Throwable exception) {
		return IGNORE_SET_ERROR_STATUS_EXCEPTION_CLASSES.stream().anyMatch(exceptionClass -> exceptionClass.isInstance(exception));
	}

	private static List<String> userMessagesToRethrow=Arrays.asList(Messages.cancellationIsTemporarilyUnavailable);
	@SuppressWarnings("unchecked")
	private static List<Class<? extends Exception>> exceptionsToRethrow=Arrays.asList(ValidationXeption.class);
	@SuppressWarnings("unchecked")
	private static List<Class<? extends Exception>> exceptionsToAbort=Arrays.asList(AbortOperationException.class);

	@Override
	public String getRoutingKey(MessageContext ctx) throws Exception {
		BookingFileOperationParameters parameters=ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS);
		if(parameters.isIgnoreException())
			return PASS;
		AdviceOnExceptionCallback callback=ctx.getMandatoryObject(IBusStandardContextKeys.ADVICE_ON_EXCEPTION_CALLBACK);
		Throwable exception=callback.getException();
		return lookForException(exception);
	}

	private String lookForException(Throwable exception) {
		// Rules run in a fixed order: pass, then rethrow, then abort, then the multicall and
		// user-message checks, so an exception matching two rules takes the earlier one.
		if (isIgnoreSetErrorStatus(exception)) {
			return PASS;
		} else if (exception instanceof RethrowException || exceptionsToRethrow.contains(exception.getClass())) {
			return RETHROW;
		} else if (isAbortException(exception.getClass())) {
			return ABORT;
		} else if (exception instanceof MulticallException) {
			MulticallException me = (MulticallException) exception;
			// a single failed subroute decides the routing on its own
			if (me.getSubrouteExceptions().values().size() == 1) {
				// The subroute's verdict is returned as is, and this exception's own cause is not
				// examined; with zero or several subroute exceptions the checks continue below.
				return lookForException(me.getSubrouteExceptions().values().iterator().next());
			}
		}
		if (exception instanceof Xeption) {
			Xeption x = (Xeption) exception;
			if (XeptionHelper.isForUser(x)) {
				String messageKey = x.getEndUserMessage().getKey();
				if (userMessagesToRethrow.contains(messageKey)) {
					return RETHROW;
				}
			}
		}
		Throwable cause = exception.getCause();
		// Example: a wrapper exception whose cause is an AbortOperationException matches nothing
		// itself, recurses once and yields abort.
		return cause == null ? ERROR : lookForException(cause);
	}

	private boolean isAbortException(Class<? extends Throwable> aClass) {
		for(Class<? extends Exception> abortClass:exceptionsToAbort)
			if(abortClass.isAssignableFrom(aClass)) return true;
		return false;
	}
}
