/*
 * Tests the long-running task that searches stored booking files by configured filters and
 * complements each one, reporting progress and a summary through the task callback. The first test
 * drives the files advice, the provider and each per-file step by hand, the way the task's route
 * does. The summary object the advice places in the task context is passed into every per-file
 * context and read back when the advice finishes. A booking deleted after the search fails while
 * loading, and the file advice is expected to take that exception so the loop continues. The
 * second test checks each search filter on its own.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking.task;

import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static com.evtavan.xtrip.common.model.system.IBusStandardContextKeys.*;
import static org.junit.Assert.*;

import com.evtavan.bof.midoffice.ibus.BookingFileOperationParameters;
import com.evtavan.bof.midoffice.ibus.complementBooking.*;
import com.evtavan.xtrip.common.ibecorp.model.ComplementBookingsTaskConfiguration;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.booking.*;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.ibus.LongRunningTaskCallback;

import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.*;

public class ComplementBookingsTaskTest {
	private final ComplementBookingFilesAdvice filesAdvice = new ComplementBookingFilesAdvice();
	private final ComplementBookingFilesProvider provider = new ComplementBookingFilesProvider();
	private final ComplementBookingContextProcessor load = new ComplementBookingContextProcessor();
	private final IsBookingComplementNeed need = new IsBookingComplementNeed();
	private final ComplementComposeSummaryProcessor compose = new ComplementComposeSummaryProcessor();
	private final ComplementBookingFileAdvice fileAdvice = new ComplementBookingFileAdvice();

	@Before
	public void configure() throws Exception {
		filesAdvice.configure(params());
		provider.configure(params());
		load.configure(params());
		need.configure(params());
		compose.configure(params());
		fileAdvice.configure(params());
	}

	/**
	 * Stores a booking of the given GDS with a create date given in epoch milliseconds and the
	 * completed flag preset.
	 */
	private static EntityContainer<BookingFile> stored(SalesContext parties, GdsName gds, long created, boolean completed) {
		var result = bookingFile(parties, reservation(gds, "R", airProduct("A", ProductStatus.SELL)));
		result.getEntity().setCreateDate(new Date(created));
		result.getEntity().setComplementCompleted(completed);
		EntityStorage.get().save(result, true);
		return result;
	}

	private static MessageContext task(Consumer<ComplementBookingsTaskConfiguration> filters) {
		ComplementBookingsTaskConfiguration configuration = new ComplementBookingsTaskConfiguration();
		filters.accept(configuration);
		// The task context carries a fresh callback, which collects every event the components
		// report.
		return context(LONG_RUNNING_TASK_CALLBACK, new LongRunningTaskCallback(), LONG_RUNNING_TASK_CONFIGURATION, configuration);
	}

	@Test
	public void complementsFoundBookingsAndReportsFailures() throws Exception {
		var parties = parties();
		// Of three bookings found for this client, one is pending, one already completed and one
		// deleted before processing.
		var pending = stored(parties, GdsName.SABRE, 1, false).getEntity().getNumber();
		stored(parties, GdsName.SABRE, 1, true);
		var gone = stored(parties, GdsName.SABRE, 1, false);
		var task = task(c -> c.setClient(parties.getClient()));
		LongRunningTaskCallback callback = task.getObject(LONG_RUNNING_TASK_CALLBACK);
		// before() sets up the summary that each per-file context shares through
		// COMPLEMENT_BOOKINGS_SUMMARY.
		filesAdvice.before(task);
		var found = provider.getTargets(task);
		// Deleted after the search, so its reference is still among the targets but cannot be
		// loaded.
		EntityStorage.get().delete(gone);
		for (EntityReference<BookingFile> ref : found) {
			var ctx = context(BOOKING_FILE_REFERENCE, ref, BOOKING_FILE_OPERATION_PARAMETERS, new BookingFileOperationParameters(),
					LONG_RUNNING_TASK_CALLBACK, callback, COMPLEMENT_BOOKINGS_SUMMARY, task.getObject(COMPLEMENT_BOOKINGS_SUMMARY));
			try {
				load.process(ctx);
				// The routing key result is not used; the call is made for its side effects on the
				// booking and the summary.
				need.getRoutingKey(ctx);
				compose.process(ctx);
			} catch (Exception e) {
				// The file advice must accept the failure, recording it instead of letting the
				// loop stop.
				assertTrue(fileAdvice.handleException(e, ctx));
			}
		}
		// after() adds the totals taken from the shared summary.
		filesAdvice.after(task);

		var failed = gone.getEntity().getNumber();
		var events = callback.getEvents().stream()
				.map(m -> m.getType() + " " + m.getMessage()).collect(Collectors.toList());
		// The first event counts all three found bookings, the completed one included.
		assertEquals("MESSAGE Найдено 3 заказов", events.get(0));
		assertTrue(events.contains("ERROR Заказ " + failed));
		// The error event's details carry the failure's cause, here the missing booking file.
		assertTrue("the failure's cause", callback.getEvents().stream().anyMatch(m -> m.getDetails() != null && m.getDetails().contains("BOOKING_FILE is missing")));
		// The closing events: two processed without errors, of which only the pending booking
		// changed, and one error naming the deleted booking's number.
		assertEquals(Arrays.asList("MESSAGE ", "MESSAGE Итого обработано без ошибок: 2", "MESSAGE Из них изменено 1 : [" + pending + "]",
				"MESSAGE ", "MESSAGE Итого ошибок 1: [" + failed + "]"), events.subList(events.size() - 5, events.size()));
	}

	private Set<EntityReference<BookingFile>> found(Consumer<ComplementBookingsTaskConfiguration> filters) throws Exception {
		// Compared as a set, since the order of targets is not part of the contract.
		return new HashSet<>(provider.getTargets(task(filters)));
	}

	@Test
	public void searchesByEachFilter() throws Exception {
		var p = parties();
		var early = stored(p, GdsName.AMADEUS, 1000, false).toReference();
		var late = stored(p, GdsName.SABRE, 2000, false).toReference();
		// A booking of other parties on SABRE at 1000; each filter below excludes it because every
		// parties() call yields a different agency, subagency and client.
		stored(parties(), GdsName.SABRE, 1000, false);
		var both = Set.of(early, late);
		assertEquals(both, found(c -> c.setAgency(p.getAgency())));
		assertEquals(both, found(c -> c.setSubagency(p.getSubagency())));
		assertEquals(both, found(c -> c.setClient(p.getClient())));
		// The GDS filter keeps only the SABRE booking of this client.
		assertEquals(Set.of(late), found(c -> { c.setClient(p.getClient()); c.setGds(GdsName.SABRE); }));
		// The date bounds are inclusive: a dateFrom of 2000 keeps the booking created at 2000.
		assertEquals(Set.of(late), found(c -> { c.setClient(p.getClient()); c.setDateFrom(new Date(2000)); }));
		// A dateTo of 1000 keeps the booking created at 1000 and drops the one at 2000.
		assertEquals(Set.of(early), found(c -> { c.setClient(p.getClient()); c.setDateTo(new Date(1000)); }));
	}
}
