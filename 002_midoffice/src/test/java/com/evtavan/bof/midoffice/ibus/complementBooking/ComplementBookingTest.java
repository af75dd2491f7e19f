/*
 * Tests how saving a booking file starts the complement booking route and how that route picks,
 * sorts and runs handlers. A static interceptor in EntityStorage decides which booking files may
 * be complemented, based on the customer profiles listed in AVAILABLE. Each test stores rule
 * settings that activate handler First for one client, saves bookings and inspects the route calls
 * IntegrationBusFacade recorded for them. It then replays a call's context through the processors
 * and routing key providers in route order. Three handler classes with fixed hash codes show that
 * only sorting by run-after order puts First before Second.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking;

import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static com.evtavan.xtrip.common.model.booking.ProductStatus.*;
import static org.junit.Assert.*;

import com.evtavan.bof.midoffice.ibus.BookingFileOperationParameters;
import com.evtavan.xtrip.common.midoffice.model.*;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.booking.*;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.helpers.SystemHelper;
import com.evtavan.xtrip.common.rules.RuleSettings;
import com.evtavan.xtrip.server.ibus.IntegrationBusFacade.RouteCall;
import com.evtavan.xtrip.server.ibus.IntegrationBusFacade;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.*;

public class ComplementBookingTest {
	/**
	 * Customer profiles whose booking files the interceptor reports as complement-available; tests
	 * only add to it.
	 */
	private static final Set<EntityReference<?>> AVAILABLE = new HashSet<>();

	static {
		// Registered once on the shared EntityStorage, so it applies to every booking file saved
		// by any test in this class.
		EntityStorage.get().addInterceptor(new ComplementBookingInterceptor() {
			public boolean isComplementAvailable(BookingFile bookingFile) {
				return AVAILABLE.contains(bookingFile.getCustomerProfile());
			}
		});
	}

	// hash order is Second, Third, First: the unrelated Third stands between the linked pair,
	// so only the sorting puts First before Second
	public static class First implements IComplementBookingHandler {
		/**
		 * Applicable whenever the extracted data holds at least one reservation; Second and Third
		 * inherit this unchanged.
		 */
		public boolean isApplicable(ComplementBookingData data) {
			return !data.getReservations().isEmpty();
		}

		public int hashCode() { return 3; }
	}

	public static class Third extends First {
		public int hashCode() { return 2; }
	}

	public static class Second extends First {
		/**
		 * Makes Second depend on First, so sorting must place Second somewhere after First.
		 */
		public Collection<String> getRunAfterIds() {
			return Collections.singleton(First.class.getName());
		}

		public int hashCode() { return 1; }
	}

	private final ComplementBookingContextProcessor load = new ComplementBookingContextProcessor();
	private final IsBookingComplementNeed need = new IsBookingComplementNeed();
	private final ComplementBookingHandlerProvider handlers = new ComplementBookingHandlerProvider();
	private final ComplementBookingHandlerApplicableProvider applicable = new ComplementBookingHandlerApplicableProvider();
	private final ComplementBookingHandlerIdProvider id = new ComplementBookingHandlerIdProvider();
	private final ExtractComplementBookingDataProcessor extract = new ExtractComplementBookingDataProcessor();
	private final UnknownComplementBookingHandlerProcessor unknown = new UnknownComplementBookingHandlerProcessor();

	/**
	 * Each component is configured with empty parameters before every test, since the tests call
	 * them outside a route.
	 */
	@Before
	public void configure() {
		load.configure(params());
		need.configure(params());
		handlers.configure(params());
		applicable.configure(params());
		id.configure(params());
		extract.configure(params());
		unknown.configure(params());
	}

	// parties available for complement whose bookings the stored rules send to First
	private static SalesContext partiesForFirst() {
		// Fresh parties each call, so earlier rules for other clients do not match this client.
		var result = parties();
		AVAILABLE.add(result.getClient());
		// Reuses stored settings when there are any, so every call appends one more rule to the
		// same rule set.
		var settings = SystemHelper.searchSystemSettings(ComplementBookingSettings.class)
				.stream().findFirst().orElseGet(ComplementBookingSettings::new);
		var rule = new RuleSettings();
		rule.getConditions().put("client", result.getClient());
		var handlerSettings = new BaseComplementBookingHandlerSettings();
		handlerSettings.setHandlerId(First.class.getName());
		rule.getActions().put("activeHandlers", handlerSettings);
		settings.getRuleSet().getRules().add(rule);
		store(settings);
		return result;
	}

	/**
	 * One SABRE reservation with locator ABC123 holding one air product of the given status, with
	 * the completed flag preset.
	 */
	private static EntityContainer<BookingFile> booking(SalesContext parties, ProductStatus status, boolean completed) {
		var result = bookingFile(parties, reservation(GdsName.SABRE, "ABC123", airProduct("A", status)));
		result.getEntity().setComplementCompleted(completed);
		return result;
	}

	private static EntityContainer<BookingFile> saved(EntityContainer<BookingFile> bf) {
		// Saving runs the interceptor, which may record a complement route call for this booking
		// file.
		EntityStorage.get().save(bf, true);
		return bf;
	}

	private static List<RouteCall> routes(EntityContainer<BookingFile> bf) {
		// Keeps only recorded route calls whose context refers to this booking file.
		return IntegrationBusFacade.get().getCalls().stream()
				.filter(c -> bf.toReference().equals(c.getContext().get(BOOKING_FILE_REFERENCE.name()))).collect(Collectors.toList());
	}

	private static boolean storedCompleted(EntityContainer<BookingFile> bf) {
		// Reads the stored copy, not the in-memory one, to check what the save persisted.
		return EntityStorage.get().resolve(bf.toReference()).getEntity().isComplementCompleted();
	}

	private static List<Class<?>> classes(Collection<IComplementBookingHandler> handlers) {
		return handlers.stream().map(Object::getClass).collect(Collectors.toList());
	}

	@Test
	public void complementsSavedBookingOnRoute() throws Exception {
		var bf = saved(booking(partiesForFirst(), SELL, false));
		var routes = routes(bf);
		// One save of an incomplete booking with a sold product starts exactly one complement
		// route.
		assertEquals(1, routes.size());
		assertEquals("midoffice:complement-booking:complement-booking", routes.get(0).getRouteId());

		var ctx = context(BOOKING_FILE_OPERATION_PARAMETERS, new BookingFileOperationParameters());
		// Replays the recorded route context so the processors below see what the route would.
		routes.get(0).getContext().forEach(ctx::putObject);
		load.process(ctx);
		assertEquals("true", need.getRoutingKey(ctx));
		assertTrue(ctx.<BookingFileOperationParameters>getObject(BOOKING_FILE_OPERATION_PARAMETERS).isSaveBookingFile());
		// Sorted order: Third keeps its place while First is moved ahead of Second.
		assertEquals(Arrays.asList(Third.class, First.class, Second.class), classes(handlers.getTargets(ctx)));
		// Loading marks the booking complement-completed and asks for the booking file to be
		// saved.
		assertTrue(ctx.<EntityContainer<BookingFile>>getObject(BOOKING_FILE).getEntity().isComplementCompleted());

		ctx.putObject(COMPLEMENT_BOOKING_HANDLER, new Second());
		// Second shares First's isApplicable, yet it is reported not applicable, since the stored
		// rule activates only First's id.
		assertEquals("false", applicable.getRoutingKey(ctx));
		ctx.putObject(COMPLEMENT_BOOKING_HANDLER, new First());
		assertEquals("true", applicable.getRoutingKey(ctx));
		assertEquals(First.class.getName(), id.getRoutingKey(ctx));
		extract.process(ctx);
		ComplementBookingData data = ctx.getObject(COMPLEMENT_BOOKING_DATA);
		assertEquals("ABC123", data.getReservations().get(0).getRecordLocator());
		assertSame(data.getSettings(), ctx.getObject(COMPLEMENT_BOOKING_SETTINGS));
		// Extraction logs the handler id followed by the record locators it gathered.
		assertEquals(First.class.getName() + ": ABC123", ctx.getMessagesReadOnly().get(0).getMessage());
		// The fallback processor fails with a Xeption naming the handler id it could not match.
		assertTrue(assertThrows(Xeption.class, () -> unknown.process(ctx)).getMessage().contains(First.class.getName()));
	}

	@Test
	public void newSellProductsResetCompletedFlag() {
		var parties = partiesForFirst();
		var bf = saved(booking(parties, SELL, true));
		var products = bf.getEntity().getReservations().get(0).getProducts();
		products.add(airProduct("B", BOOKING));
		// Adding a product that is still in BOOKING status starts no new route.
		saved(bf);
		assertTrue(routes(bf).isEmpty());
		products.add(airProduct("C", SELL));
		// A newly sold product does start a route and clears the stored completed flag.
		saved(bf);
		assertEquals(1, routes(bf).size());
		assertFalse(storedCompleted(bf));

		// A booking with no sold product is never routed and is not marked completed.
		var unsold = saved(booking(parties, BOOKING, false));
		assertTrue(routes(unsold).isEmpty());
		assertFalse(storedCompleted(unsold));
	}

	@Test
	public void disabledHandlersAreLeftOut() throws Exception {
		var property = "midoffice.complementBooking." + First.class.getName() + ".disabled";
		// setProperty returns the earlier value so the finally block can put it back.
		var before = System.setProperty(property, "true");
		try {
			var bf = saved(booking(partiesForFirst(), SELL, false));
			assertTrue(routes(bf).isEmpty());
			// With its only active handler disabled, the booking is marked completed without a
			// route and a system log entry records why.
			assertTrue(storedCompleted(bf));
			// The log message is compared by identity, so it must be the helper's own constant
			// instance.
			assertTrue(sysLog(bf.toReference()).stream().anyMatch(i -> i.getMessage() == ComplementBookingHelper.NO_ACTIVE_HANDLERS_MESSAGE));
			// The disabled First is dropped from the targets, leaving Second and Third.
			assertEquals(Arrays.asList(Second.class, Third.class), classes(handlers.getTargets(context(BOOKING_FILE, bf))));
		} finally {
			if (before == null)
				System.clearProperty(property);
			else
				System.setProperty(property, before);
		}
	}

	private String need(EntityContainer<BookingFile> bf, Boolean skip) {
		var parameters = new BookingFileOperationParameters();
		var ctx = context(BOOKING_FILE, bf, COMPLEMENT_BOOKING_SKIP_COMPLETED_CHECK, skip, BOOKING_FILE_OPERATION_PARAMETERS, parameters);
		// Packs the routing key, the save flag and the number of context messages into one string
		// so each case is a single assertion.
		return need.getRoutingKey(ctx) + " save=" + parameters.isSaveBookingFile() + " messages=" + ctx.getMessagesReadOnly().size();
	}

	@Test
	public void skipFlagForcesCompletedBookingOnly() {
		var parties = parties();
		var done = booking(parties, SELL, true);
		// An already completed booking is not complemented again when no skip flag is given.
		assertEquals("false save=false messages=0", need(done, null));
		// The skip flag lets a completed booking through and adds one message, but does not
		// request a save.
		assertEquals("true save=false messages=1", need(done, true));
		// Even with the skip flag, a booking without a sold product is not complemented.
		assertEquals("false save=false messages=0", need(booking(parties, BOOKING, false), true));
	}
}
