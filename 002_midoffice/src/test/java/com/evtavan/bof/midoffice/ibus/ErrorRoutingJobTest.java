/*
 * Checks how the error advice routes exceptions and what the error processors throw. failed wraps
 * an exception in a context with fresh operation parameters and an on-exception callback, route
 * turns each exception into its routing key via RoutingKeyJobTest.keys, and thrown runs a
 * configured processor and returns what it throws.
 */
package com.evtavan.bof.midoffice.ibus;

import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.midoffice.exceptions.*;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.l10n.Messages;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.server.ibus.components.*;
import com.evtavan.xtrip.server.ibus.standard.ValidationXeption;
import java.util.*;
import org.junit.Test;

public class ErrorRoutingJobTest {

	static MessageContext failed(Throwable exception) {
		return context(BOOKING_FILE_OPERATION_PARAMETERS, new BookingFileOperationParameters(),
				IBusStandardContextKeys.ADVICE_ON_EXCEPTION_CALLBACK, new AdviceOnExceptionCallback(exception));
	}

	static String route(Throwable... exceptions) throws Exception {
		StringJoiner result = new StringJoiner(" ");
		for (Throwable exception : exceptions)
			result.add(RoutingKeyJobTest.keys(failed(exception), new IsBookingWithoutErrorStatusException()));
		return result.toString();
	}

	static Throwable thrown(BaseProcessor processor, MessageContext ctx) {
		try {
			processor.configure(params());
			processor.process(ctx);
		} catch (Throwable t) {
			return t;
		}
		// Thrown after the try, so this failure is not caught and returned as if the processor had
		// thrown it.
		throw new AssertionError("nothing thrown");
	}

	@Test
	public void routesAnErrorAndRethrowsIt() throws Exception {
		Xeption shown = Xeption.forEndUser("bad.value");
		MessageContext ctx = failed(new ValidationXeption(shown));
		assertEquals("rethrow", RoutingKeyJobTest.keys(ctx, new IsBookingWithoutErrorStatusException()));
		// The validation wrapper routes to rethrow, and the rethrow processor throws the inner
		// end-user Xeption itself.
		assertSame(shown, thrown(new RethrowExceptionProcessor(), ctx));
		ReservationUpdatedExceptionHandler handler = new ReservationUpdatedExceptionHandler();
		handler.configure(params());
		// asList evaluates left to right, so RESERVATION_UPDATED is read after a non-matching
		// exception (false, unset) and again after ReservationUpdatedException sets it (true,
		// true).
		assertEquals(asList(false, null, true, true), asList(handler.handleException(shown, ctx), ctx.getObject(RESERVATION_UPDATED),
				handler.handleException(new ReservationUpdatedException("changed"), ctx), ctx.getObject(RESERVATION_UPDATED)));
		ctx.putObject(RESERVATION, reservation(GdsName.AMADEUS, "U"));
		assertEquals(GdsName.AMADEUS, ((UnexpectedGdsException) thrown(new UnexpectedGdsProcessor(), ctx)).getGds());
		ctx.putObject(GDS, GdsName.SIRENA);
		// Without GDS in the context the processor takes the reservation's GDS; once GDS is set,
		// it wins.
		assertEquals(GdsName.SIRENA, ((UnexpectedGdsException) thrown(new UnexpectedGdsProcessor(), ctx)).getGds());
		Error error = new AssertionError("error");
		Throwable wrapped = thrown(new RethrowExceptionProcessor(), failed(error));
		// An Error is not rethrown as it is but wrapped in a plain Exception with it as cause.
		assertEquals(asList(Exception.class, error), asList(wrapped.getClass(), wrapped.getCause()));
	}

	@Test
	public void routesEachKindOfFailure() throws Exception {
		Map<Object, Throwable> one = new HashMap<>(), two = new HashMap<>();
		one.put("a", new RethrowException("a"));
		two.putAll(one);
		two.put("b", new RethrowException("b"));
		// In order: an abort subclass still routes to abort, only the cancellation message raised
		// for end users rethrows, an abort nested two causes deep is found, and a multicall
		// rethrows with one inner rethrow but errors with two.
		assertEquals("pass rethrow abort rethrow error error abort rethrow error", route(new BookingAlreadyIssuedException("issued"),
				new RethrowException("again"), new AbortOperationException("abort") {
					private static final long serialVersionUID = 1L;
				}, Xeption.forEndUser(Messages.cancellationIsTemporarilyUnavailable),
				Xeption.forEndUser("other.key"), Xeption.forDeveloper(Messages.cancellationIsTemporarilyUnavailable),
				new IllegalStateException(new RuntimeException(new AbortOperationException("deep"))),
				new MulticallException(one), new MulticallException(two)));
		MessageContext ignored = failed(new RethrowException("ignored"));
		((BookingFileOperationParameters) ignored.getObject(BOOKING_FILE_OPERATION_PARAMETERS)).setIgnoreException(true);
		// The ignore flag on the parameters routes even a rethrow to pass.
		assertEquals("pass", RoutingKeyJobTest.keys(ignored, new IsBookingWithoutErrorStatusException()));
	}
}
