/*
 * Tests the unsell flow: the validators that refuse refund or void requests, the processors that
 * decide whether an automatic void or refund is possible, and the steps that keep an asynchronous
 * unsell context and its debug info. Each test builds a booking file with one reservation, whose
 * first product is requested for refund, and runs the components in route order. It then asserts
 * context values, routing keys or the refusal text. assertRefusals is public so the
 * reservation-level validator's test can reuse the same cases.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static com.evtavan.xtrip.common.model.booking.ProductStatus.*;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.midoffice.exceptions.AutoUnsellImpossibleException;
import com.evtavan.xtrip.common.midoffice.model.*;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.assets.TemporalObject;
import com.evtavan.xtrip.common.model.booking.*;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.server.ibus.components.*;

import java.io.*;
import java.util.*;

import org.junit.Test;

public class UnsellTest {
	/**
	 * One day in milliseconds, used to place travel dates relative to now.
	 */
	private static final long DAY = 86400000L;
	/**
	 * Shared start of the validator's end-user message keys; each expected refusal appends the
	 * rest of the key and its parameters.
	 */
	private static final String REFUSED = "ValidationXeption REFEX_BOOKING_FILE_VALIDATOR_EXCEPTION_OPERATION_IS_NOT_POSSIBLE_BECAUSE_THE_",
			AUTO = "AutoUnsellImpossibleException auto unsell is impossible";

	static Product sold(String title, int firstDay, int lastDay) {
		Product result = airProduct(title, SELL);
		// Positive day offsets give future dates and negative ones past dates, so sold("T", -1, 1)
		// is a product already in travel.
		result.setFirstTravelDate(new Date(System.currentTimeMillis() + firstDay * DAY));
		result.setLastTravelDate(new Date(System.currentTimeMillis() + lastDay * DAY));
		return result;
	}

	/** A booking file holding a reservation of the products, the first of them requested for refund. */
	static MessageContext request(ReservationStatus status, Product... products) {
		Reservation res = reservation(GdsName.SABRE, "UN", products);
		res.setStatus(status);
		// The request map is a mutable copy so tests can add entries, and RESERVATION_UIDS lists
		// this reservation so the validators check it.
		return context(BOOKING_FILE, bookingFile(new SalesContext(), res), RESERVATION_UIDS, List.of(res.getUid()), RESERVATION, res,
				UNSELL_REQUEST, new HashMap<>(Map.of(products[0].getUid(), REFUND)));
	}

	static String key(BaseRoutingKeyProvider provider, MessageContext ctx) throws Exception {
		// Providers are configured on each call, since the tests create a new one for every key.
		provider.configure(params());
		return provider.getRoutingKey(ctx);
	}

	/** What the validator refused with, or null. */
	static String refusal(BaseProcessor validator, MessageContext ctx) throws Exception {
		try {
			run(validator, ctx);
			return null;
		} catch (Xeption e) {
			Xeption.EndUserMessage m = e.getEndUserMessage();
			// Gives the simple class name followed by the message key and its parameters when an
			// end-user message exists, or by the plain message otherwise.
			return e.getClass().getSimpleName() + " " + (m == null ? e.getMessage() : m.getKey() + Arrays.toString(m.getParams()));
		}
	}

	/** The refusals both unsell validators (booking file and reservation) give. */
	public static void assertRefusals(BaseProcessor validator) throws Exception {
		// A reservation in NEW status is refused outright.
		assertEquals(REFUSED + "STATUS_OF_THE_ORDER_IS_EQUAL_TO_X[NEW]", refusal(validator, request(ReservationStatus.NEW, sold("T", 1, 1))));
		Product chained = sold("T", 1, 1), booked = sold("T", 1, 1), exchanged = sold("E", -1, -1), other = sold("O", -1, -1);
		chained.setNextProduct(sold("N", 1, 1));
		// A product with a next product in its chain is refused as not final.
		assertTrue(refusal(validator, request(ReservationStatus.COMPLETED, chained)).matches("Xeption product T \\(.+\\) is not final \\(has next product\\)"));
		booked.setStatus(BOOKING);
		// A requested product must be in SELL status; BOOKING is refused, naming both statuses.
		assertEquals(REFUSED + "STATUS_OF_THE_PRODUCT_X_IS_Y_NOT_Z[T, BOOKING, SELL]", refusal(validator, request(ReservationStatus.REFUND, booked)));
		// A last travel date a day ago counts as begun, even though the first travel date is
		// tomorrow.
		assertEquals(REFUSED + "SERVICE_PRODUCT_X_HAS_ALREADY_BEGUN[T]", refusal(validator, request(ReservationStatus.EXCHANGE, sold("T", 1, -1))));
		// A first travel date a day ago gives an auto-unsell exception rather than a validation
		// refusal.
		assertEquals(AUTO, refusal(validator, request(ReservationStatus.COMPLETED, sold("T", -1, 1))));
		exchanged.setStatus(EXCHANGE);
		// An EXCHANGE product in the same reservation blocks automatic unsell even though it was
		// not requested.
		assertEquals(AUTO, refusal(validator, request(ReservationStatus.COMPLETED, sold("T", 1, 1), exchanged)));
		Product undated = sold("T", 1, 1);
		undated.setFirstTravelDate(null);
		assertNull("no first travel date: not begun", refusal(validator, request(ReservationStatus.COMPLETED, undated)));
		other.setStatus(BOOKING);
		// The unrequested product is in BOOKING status, yet no refusal follows.
		assertNull("products not requested are not checked", refusal(validator, request(ReservationStatus.COMPLETED, sold("T", 1, 1), other)));
	}

	@Test
	public void decidesAndKeepsAnAutoVoid() throws Exception {
		Product ticket = sold("T", 1, 1), other = sold("O", 1, 1);
		MessageContext ctx = request(ReservationStatus.COMPLETED, ticket, other);
		Reservation res = ctx.getObject(RESERVATION);
		EntityContainer<BookingFile> bf = ctx.getObject(BOOKING_FILE);
		run(new UnsellBookingFileValidator(), ctx);
		// Finance details are absent until the put step adds them.
		assertEquals("false", key(new HasUnsellFinanceDetailsProvider(), ctx));
		run(new PutUnsellFinanceDetailsProcessor(), ctx);
		assertEquals("true", key(new HasUnsellFinanceDetailsProvider(), ctx));
		run(new FillUnsellDetailsVoidPossibleProcessor(), ctx);
		// For this product the details allow a void but not a refund.
		assertEquals(List.of("true", "false"), List.of(key(new IsReservationVoidPossibleProvider(), ctx), key(new IsReservationRefundPossibleProvider(), ctx)));
		run(new IsAutoRefexPossibleProcessor(), ctx);
		assertEquals(Boolean.TRUE, ctx.getObject(AUTO_UNSELL_POSSIBLE));
		// An extra entry added before retaining shows that restoring merges the kept request with
		// the current one.
		res.getAsyncUnsellRequest().put("kept", VOID);
		run(new RetainAsyncUnsellContextProcessor(), ctx);

		MessageContext later = context(RESERVATION, res, BOOKING_FILE, bf);
		run(new RestoreAsyncUnsellContextProcessor(), later);
		UnsellFinanceDetails details = later.getObject(UNSELL_FINANCE_DETAILS);
		// Restoring hands back the same details object that was retained, not a copy.
		assertSame(ctx.getObject(UNSELL_FINANCE_DETAILS), details);
		assertEquals(Map.of("kept", VOID, ticket.getUid(), REFUND), later.getObject(UNSELL_REQUEST));
		ticket.setStatus(VOID);
		ticket.setChecked(true);
		// After a void the product's checked flag is cleared.
		run(new UpdateReservationAfterVoid(), later);
		assertFalse(ticket.isChecked());
		RefexDebugInfo debug = details.getGdsDetails().get(ticket.getUid()).getDebugInfo();
		debug.getAppliedRules().add("rule 7");
		debug.setDebugInfo("fare note");
		// Taken before the save so the expiry can be bounded: it must lie between one hour and one
		// hour plus a minute after this moment.
		long start = System.currentTimeMillis();
		run(new UnsellSaveFinanceDetailsDebugInfoProcessor(), later);
		String uid = UnsellSaveFinanceDetailsDebugInfoProcessor.getTemporalObjectUid(bf.getUid());
		TemporalObject kept = AssetsStorage.get().getAssets(TemporalObject.class).stream().filter(o -> o.getUid().equals(uid)).findFirst().get();
		long ttl = kept.getExpired().getTime() - start;
		assertTrue(bf.toReference().equals(kept.getReference()) && ttl >= 3600000L && ttl < 3660000L);
		// The asset data is Java-serialized, and the debug text inside it is serialized again on
		// its own.
		UnsellProductFinanceDetailsDebugInfoAssetData data = ((UnsellFinanceDetailsDebugInfoAssetData) read(kept.getData())).getProducts().get(ticket.getUid());
		assertEquals(List.of("T", List.of("rule 7"), "fare note"), List.of(data.getProductTitle(), data.getAppliedRules(), read(data.getDebugInfo())));
		run(new ClearAsyncUnsellContextProcessor(), later);
		// Clearing drops the kept details and empties the kept request.
		assertTrue(res.getAsyncUnsellFinanceDetails() == null && res.getAsyncUnsellRequest().isEmpty());
	}

	@Test
	public void refusesOnlyListedReservations() throws Exception {
		assertRefusals(new UnsellBookingFileValidator());
		MessageContext ctx = request(ReservationStatus.NEW, sold("T", 1, 1));
		// Once RESERVATION_UIDS no longer lists this reservation, even a NEW one passes the
		// validator.
		ctx.putObject(RESERVATION_UIDS, List.of("another"));
		assertNull(refusal(new UnsellBookingFileValidator(), ctx));
	}

	@Test
	public void decidesRefundAndAutoUnsellPerProduct() throws Exception {
		Product a = sold("A", 1, 1), b = sold("B", 1, 1), d = sold("D", 1, 1);
		MessageContext ctx = request(ReservationStatus.COMPLETED, a, b, sold("C", 1, 1));
		Map<String, ProductStatus> request = ctx.getObject(UNSELL_REQUEST);
		// B is requested too, and only B has prepared details, marked voidable.
		request.put(b.getUid(), REFUND);
		UnsellFinanceDetails details = new UnsellFinanceDetails();
		GdsProductRefexFinanceDetails voidable = new GdsProductRefexFinanceDetails();
		voidable.setVoidPossible(true);
		details.getGdsDetails().put(b.getUid(), voidable);
		ctx.putObject(UNSELL_FINANCE_DETAILS, details);
		run(new FillUnsellDetailsRefundPossibleProcessor(), ctx);
		// Details are filled for A and B only, since C was not requested; B stays voidable and is
		// also marked possible.
		assertEquals(List.of(true, true, true, 2), List.of(details.getGdsDetails().get(a.getUid()).isPossible(), voidable.isPossible(),
				voidable.isVoidPossible(), details.getGdsDetails().size()));
		// The reservation counts as refundable here, not voidable, although B alone could be
		// voided.
		assertEquals(List.of("true", "false"), List.of(key(new IsReservationRefundPossibleProvider(), ctx), key(new IsReservationVoidPossibleProvider(), ctx)));
		run(new UpdateReservationAfterAutoRefundProcessor(), ctx);
		assertTrue(ctx.<Reservation>getObject(RESERVATION).isAutoRefundPerformed());

		// A second reservation whose product D is also requested for refund.
		ctx.<EntityContainer<BookingFile>>getObject(BOOKING_FILE).getEntity().getReservations().add(reservation(GdsName.SABRE, "UN2", d));
		request.put(d.getUid(), REFUND);
		run(new IsAutoRefexPossibleProcessor(), ctx);
		// While RESERVATION_UIDS names only the first reservation, D is ignored and automatic
		// unsell stays possible.
		assertEquals("listed reservations only", Boolean.TRUE, ctx.getObject(AUTO_UNSELL_POSSIBLE));
		ctx.removeObject(RESERVATION_UIDS);
		run(new IsAutoRefexPossibleProcessor(), ctx);
		// Without the list every reservation is checked, and D, which has no details, makes it
		// impossible.
		assertEquals(Boolean.FALSE, ctx.getObject(AUTO_UNSELL_POSSIBLE));

		ctx.putObject(UNSELL_IN_PROGRESS, Boolean.TRUE);
		assertEquals("true", key(new UnsellInProgressProvider(), ctx));
		// The key is "true" only when every multicall failure is an AutoUnsellImpossibleException;
		// one other failure turns it to "false".
		for (Object[] e : new Object[][] {{new MulticallException(Map.of(a, new AutoUnsellImpossibleException())), "true"},
				{new MulticallException(Map.of(a, new AutoUnsellImpossibleException(), b, new IllegalStateException())), "false"}}) {
			ctx.putObject(IBusStandardContextKeys.ADVICE_ON_EXCEPTION_CALLBACK, new AdviceOnExceptionCallback((Throwable) e[0]));
			assertEquals(e[1], key(new IsMulticallAutoRefExImpossibleProvider(), ctx));
		}
	}

	private static Object read(byte[] bytes) throws Exception {
		// Standard Java deserialization of the stored bytes, closing the stream when done.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return in.readObject();
		}
	}
}
