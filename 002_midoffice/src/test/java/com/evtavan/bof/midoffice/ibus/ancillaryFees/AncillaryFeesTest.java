/*
 * Tests how ancillary fees priced per reservation in separate subroutes are merged back into one
 * booking file context, then priced by commission rules with a debug document recorded. Each test
 * builds its context with TestSupport helpers and drives the advices, processors and routing key
 * providers by hand, in the order a route would call them. The merge helper runs the advice's
 * exception handling before its after step, so a failed subroute is known by the time results are
 * merged. Other checks cover a parameter validator, the empty fee check and debug info staying off
 * for unlisted booking files.
 */
package com.evtavan.bof.midoffice.ibus.ancillaryFees;

import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.midoffice.model.*;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.booking.*;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.system.*;
import com.evtavan.xtrip.common.model.validation.ValidationException;
import com.evtavan.xtrip.server.ibus.components.*;

import java.math.BigDecimal;
import java.util.*;

import org.junit.Test;

public class AncillaryFeesTest {
	/**
	 * System property read by the rule preparation; the first test puts this booking file's number
	 * in it so rules record debug info, and the third shows that without it no debug info appears.
	 */
	private static final String DEBUG = "xtrip.rules-debug-info";

	/**
	 * Builds a context holding the booking file and the per-key subroute results, configures the
	 * advice, optionally reports one failed key, then runs after() so the advice merges whatever
	 * is left.
	 */
	private static MessageContext merge(BaseAdvice advice, EntityContainer<BookingFile> bf, Map<?, MessageContext> results, Object failed) throws Exception {
		MessageContext ctx = context(BOOKING_FILE, bf, RESERVATIONS_MULTICALL_RESULT, results);
		advice.configure(params());
		// A failure arrives as a MulticallException mapping the failed key to its cause; the test
		// requires handleException to answer false for it.
		if (failed != null)
			assertFalse(advice.handleException(new MulticallException(Map.of(failed, new IllegalStateException())), ctx));
		advice.after(ctx);
		return ctx;
	}

	/** As the GDS plug-in does: the fee priced as a virtual product of a reservation of the clone. */
	private static void price(MessageContext ctx, BaseAncillaryFee fee, int reservation, String contract, String price) {
		// The reservation index is taken from the booking file now held in the context under
		// BOOKING_FILE, so pricing must follow the preparation step.
		Reservation res = ctx.<EntityContainer<BookingFile>>getObject(BOOKING_FILE).getEntity().getReservations().get(reservation);
		Product product = airProduct(contract, ProductStatus.SELL);
		product.setContract(contract);
		product.setCurrency("EUR");
		product.setPrice(new BigDecimal(price));
		// A 10% rate, so a price of 40 later yields a commission of 4.00 and a price of 60 yields
		// 6.00.
		product.setCommissionRate(BigDecimal.TEN);
		product.setReservation(res);
		res.getProducts().add(product);
		// Binding the fee to its product here is how the fee ends up with this product's contract,
		// price and commission in the rule results.
		ctx.<Map<BaseAncillaryFee, BaseProduct>>getObject(VIRTUAL_PRODUCTS_MAP).put(fee, product);
	}

	@Test
	public void appliesCommissionRulesToMergedFees() throws Exception {
		Product real = airProduct("real", ProductStatus.SELL);
		real.setContract("C0");
		// Only r1 carries a real product, with contract C0 and no price; r2 is empty until its fee
		// is priced.
		Reservation r1 = reservation(GdsName.SABRE, "AF1", real), r2 = reservation(GdsName.SABRE, "AF2");
		EntityContainer<BookingFile> bf = bookingFile(new SalesContext(), r1, r2);
		BaseAncillaryFee fee1 = new BaseAncillaryFee(), fee2 = new BaseAncillaryFee();
		MessageContext ctx = merge(new BookingFileReservationAncillariesMulticallAdvice(), bf,
				Map.of(r1, context(ANCILLARY_FEES, List.of(fee1)), r2, context(ANCILLARY_FEES, List.of(fee2))), null);
		// The merged result is keyed by reservation, each key keeping the fee list its own
		// subroute returned.
		assertEquals(Map.of(r1, List.of(fee1), r2, List.of(fee2)), ctx.getObject(RESERVATION_ANCILLARY_FEES));
		// Preparation reads the booking file from BOOKING_FILE_COPY, so it has to be put in first.
		ctx.putObject(BOOKING_FILE_COPY, bf);
		String old = System.getProperty(DEBUG);
		System.setProperty(DEBUG, "1, " + bf.getEntity().getNumber());
		try {
			// The property is restored in finally so later tests see the earlier value even when
			// preparation throws.
			run(new PrepareApplyRulesToAncillariesProcessor(), ctx);
		} finally {
			if (old == null)
				System.clearProperty(DEBUG);
			else
				System.setProperty(DEBUG, old);
		}
		// Priced after preparation, the virtual products land on the booking file the rules will
		// run on.
		price(ctx, fee1, 0, "VC1", "40");
		price(ctx, fee2, 1, "VC2", "60");
		run(new ApplyRulesToAncillariesProcessor(), ctx);

		AncillaryFeeContractRelationData rd = fee1.getContractRelations().get(0);
		AncillaryFeeCommission c = rd.getCommissions().get(0);
		// Worked example: contract VC1 at 40 EUR with rate 10 gives 40 × 10% = 4.00 as both amount
		// and equivalent amount.
		assertEquals(List.of("EUR", "contract VC1", new BigDecimal("40"), new BigDecimal("4.00"), new BigDecimal("4.00"), BigDecimal.TEN, "rate=10"),
				List.of(rd.getCurrency(), rd.getDescription(), rd.getPrice(), c.getAmount(), c.getEquivalentAmount(), c.getRate(), c.getCommissionProperties()));
		// Same rule for fee2: 60 × 10% = 6.00.
		assertEquals(new BigDecimal("6.00"), fee2.getContractRelations().get(0).getCommissions().get(0).getAmount());
		assertTrue("rules ran on the clone", real.getContractRelations().isEmpty());
		// The debug document is stored under "ancillaries-rules-" followed by the booking file
		// number and is owned by the booking file.
		Document doc = EntityStorage.get().resolve(new EntityReference<>(Document.class, "ancillaries-rules-" + bf.getEntity().getNumber(), null)).getEntity();
		assertEquals(List.of(DocumentType.DEBUG_RULES, bf.toReference()), List.of(doc.getType(), doc.getOwner()));
		// The real product has no price set, so its rule line reads 0% of 0, while the two virtual
		// products show their 10% rates.
		assertEquals("<debug><block name=\"rules\"><line>real: commission 0% of 0</line><line>VC1: commission 10% of 40</line>"
				+ "<line>VC2: commission 10% of 60</line></block></debug>", new String(doc.getContent()));
	}

	@Test
	public void mergesOnlyFeesOfSubroutesThatDidNotFail() throws Exception {
		Reservation ok = reservation(GdsName.SABRE, "OK"), failed = reservation(GdsName.SABRE, "KO");
		EntityContainer<BookingFile> bf = bookingFile(new SalesContext(), ok, failed);
		BaseAncillaryFee fee = new BaseAncillaryFee(), lost = new BaseAncillaryFee();
		Product product = airProduct("P", ProductStatus.SELL);
		Document doc = new Document();
		Map<Reservation, MessageContext> results = Map.of(
				ok, context(ANCILLARY_FEES, List.of(fee), PRODUCT_ANCILLARY_FEES, Map.of(product, List.of(fee))),
				failed, context(ANCILLARY_FEES, List.of(lost), PRODUCT_ANCILLARY_FEES, Map.of(airProduct("X", ProductStatus.SELL), List.of(lost)),
						BOOKING_FILE_DOCUMENTS, List.of(doc)));
		// The same subroute results pass through two advices: one merges fees keyed by
		// reservation, the other keyed by product.
		for (Object[] merge : new Object[][] {{new BookingFileReservationAncillariesMulticallAdvice(), RESERVATION_ANCILLARY_FEES, ok},
				{new BookingFileReservationProductAncillariesMulticallAdvice(), PRODUCT_ANCILLARY_FEES, product}}) {
			// Clearing the owner on each pass shows that this pass's advice sets it again.
			doc.setOwner(null);
			MessageContext ctx = merge((BaseAdvice) merge[0], bf, results, failed);
			// Only the successful subroute's fees are merged, yet the document returned by the
			// failed subroute is still collected and owned by the booking file.
			assertEquals(List.of(Map.of(merge[2], List.of(fee)), Set.of(doc), bf.toReference()),
					List.of(ctx.getObject(merge[1]), ctx.<Object>getObject(BOOKING_FILE_DOCUMENTS), doc.getOwner()));
		}
	}

	@Test
	public void checksParametersFeesAndDebugSetting() throws Exception {
		try {
			// Reservation parameters with no reservation set must be rejected with a
			// ValidationException.
			run(new PriceBookingAncillaryFeesValidationPostprocessor(), context(PRICE_ANCILLARY_FEES_RESERVATIONS_PARAMETERS,
					List.of(new BasePriceAncillaryFeesReservationParameters())));
			fail("parameters without a reservation pass");
		} catch (ValidationException expected) {
		}
		Reservation r1 = reservation(GdsName.SABRE, "E1"), r2 = reservation(GdsName.SABRE, "E2");
		EntityContainer<BookingFile> bf = bookingFile(new SalesContext(), r1, r2);
		IsReservationAncillaryFeesEmpty empty = new IsReservationAncillaryFeesEmpty();
		empty.configure(params());
		// With no subroute results at all, the merge leaves an empty document set and the empty
		// check answers "true".
		MessageContext ctx = merge(new BookingFileReservationAncillariesMulticallAdvice(), bf, null, null);
		assertEquals(List.of(Set.of(), "true"), List.of(ctx.<Object>getObject(BOOKING_FILE_DOCUMENTS), empty.getRoutingKey(ctx)));
		// Empty fee lists for every reservation still count as empty.
		ctx.putObject(RESERVATION_ANCILLARY_FEES, Map.of(r1, List.of(), r2, List.of()));
		assertEquals("true", empty.getRoutingKey(ctx));
		ctx.putObject(RESERVATION_ANCILLARY_FEES, Map.of(r1, List.of(), r2, List.of(new BaseAncillaryFee())));
		// One fee on any reservation is enough to make the check answer "false".
		assertEquals("false", empty.getRoutingKey(ctx));
		ctx.putObject(BOOKING_FILE_COPY, bf);
		run(new PrepareApplyRulesToAncillariesProcessor(), ctx);
		// The debug property does not name this booking file, so preparation adds no debug info.
		assertNull("not a listed booking file", ctx.getObject(DEBUG_INFO));
	}
}
