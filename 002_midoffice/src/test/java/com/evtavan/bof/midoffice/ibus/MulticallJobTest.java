package com.evtavan.bof.midoffice.ibus;

import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static com.evtavan.xtrip.common.model.booking.ProductStatus.*;
import static com.evtavan.xtrip.common.model.dict.GdsName.SABRE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.midoffice.exceptions.BookingRejectException;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.booking.*;
import com.evtavan.xtrip.common.model.dict.MCOCategory;
import com.evtavan.xtrip.common.model.system.Document;
import com.evtavan.xtrip.server.ibus.components.*;
import java.util.*;
import org.junit.Test;

public class MulticallJobTest {

	static Collection<?> targets(BaseTargetsProvider<?> provider, MessageContext ctx) throws Exception {
		provider.configure(params());
		return provider.getTargets(ctx);
	}

	static void after(MessageContext ctx, Throwable failure, BaseAdvice... advices) throws Exception {
		for (BaseAdvice advice : advices) {
			advice.configure(params());
			advice.before(ctx);
			assertFalse(failure != null && advice.handleException(failure, ctx));
			advice.after(ctx);
		}
	}

	@Test
	public void runsOverReservationsAndMergesTheResults() throws Exception {
		Reservation r1 = reservation(SABRE, "R1", airProduct("a1", BOOKING)), r2 = reservation(SABRE, "R2", airProduct("a2", SELL));
		EntityContainer<BookingFile> bf = bookingFile(parties(), r1, r2);
		Traveller traveller = new Traveller();
		bf.getEntity().getTravellers().add(traveller);
		MessageContext ctx = context(BOOKING_FILE, bf, TRAVELLERS, asList(traveller), RESERVATIONS, asList(r2, r1));
		assertEquals(asList(r1, r2), targets(new BookingFileReservationsProvider(), ctx));
		assertEquals(asList(r1, r2), targets(new BookingFileSelectedReservationsProvider(), ctx));
		assertEquals(asList(r1.getProducts().get(0), r2.getProducts().get(0)), targets(new BookingFileProductsProvider(), ctx));
		assertEquals(asList(r2.getProducts().get(0), r1.getProducts().get(0)), targets(new ReservationProductsProvider(), ctx));
		assertEquals(asList(traveller), targets(new BookingFileTravellerProvider(), ctx));
		assertEquals(asList(traveller), targets(new TravellersTargetsProvider(), ctx));

		Reservation updated = reservation(SABRE, "R1B");
		Document document = new Document();
		Map<Reservation, MessageContext> result = new LinkedHashMap<>();
		result.put(r1, context(RESERVATION, updated, BOOKING_FILE_DOCUMENTS, asList(document), REQUESTED_MCO_CATEGORIES, EnumSet.of(MCOCategory.SEAT)));
		result.put(r2, context(RESERVATION, r2, HAS_TICKET_NUMBER, true, REQUESTED_MCO_CATEGORIES, EnumSet.of(MCOCategory.MEAL)));
		ctx.putObject(RESERVATIONS_MULTICALL_RESULT, result);
		after(ctx, null, new BookingFileReservationsMulticallAdvice(), new BookingFileReservationsCheckHasTicketNumberMulticallAdvice(),
				new RequestedMcoCategoriesMilticallAdvice());
		assertEquals(asList(r2, updated), bf.getEntity().getReservations());
		assertSame(bf.getEntity(), updated.getBookingFile());
		assertEquals(asList(updated), ctx.getObject(BOOKING_FILE_RESERVATIONS_PERFORMED));
		assertEquals(Collections.singleton(document), ctx.getObject(BOOKING_FILE_DOCUMENTS));
		assertEquals(bf.toReference(), document.getOwner());
		assertEquals(true, ctx.getObject(HAS_TICKET_NUMBER));
		assertEquals(EnumSet.of(MCOCategory.SEAT, MCOCategory.MEAL), ctx.getObject(REQUESTED_MCO_CATEGORIES));
	}

	@Test
	public void failedUpdateKeepsTheOldReservationWhileCreatedBookingsJoin() throws Exception {
		Reservation old = reservation(SABRE, "OLD"), rejected = reservation(SABRE, "REJ", airProduct("r", BOOKING));
		Reservation failed = reservation(SABRE, "ERR", airProduct("e", BOOKING)), split = reservation(SABRE, "SPL");
		EntityContainer<BookingFile> bf = bookingFile(parties(), old);
		Document document = new Document();
		Map<Object, MessageContext> result = new LinkedHashMap<>();
		result.put(old, context(RESERVATION, reservation(SABRE, "NEW"), BOOKING_FILE_DOCUMENTS, asList(EntityContainer.create(document))));
		result.put("reject", context(RESERVATIONS, asList(rejected), SPLIT_RESERVATION, split));
		result.put("error", context(RESERVATION, failed, SPLIT_RESERVATION, old));
		Map<Object, Throwable> failures = new HashMap<>();
		failures.put(old, new BookingRejectException("old"));
		failures.put("reject", new BookingRejectException("reject"));
		failures.put("error", Xeption.forAdmin("error"));
		MessageContext ctx = context(BOOKING_FILE, bf, RESERVATIONS_MULTICALL_RESULT, result);
		new SetHandleBookingRejectExceptionProcessor().process(ctx);
		after(ctx, new MulticallException(failures), new BookingFileReservationsMulticallAdvice());
		assertEquals(asList(old, rejected, split, failed), bf.getEntity().getReservations());
		assertEquals(asList(rejected, split, failed), ctx.getObject(BOOKING_FILE_RESERVATIONS_PERFORMED));
		assertEquals(asList(REJECT, BOOKING), asList(rejected.getProducts().get(0).getStatus(), failed.getProducts().get(0).getStatus()));
		assertEquals(bf.toReference(), document.getOwner());

		after(ctx, null, new BookingFileReservationsCheckHasTicketNumberMulticallAdvice(), new RequestedMcoCategoriesMilticallAdvice());
		assertEquals(asList(false, null), asList(ctx.getObject(HAS_TICKET_NUMBER), ctx.getObject(REQUESTED_MCO_CATEGORIES)));
	}

	@Test
	public void selectedReservationsFollowTheUids() throws Exception {
		Reservation r1 = reservation(SABRE, "T1"), r2 = reservation(SABRE, "T2"), r3 = reservation(SABRE, "T3");
		MessageContext ctx = context(BOOKING_FILE, bookingFile(parties(), r1, r2, r3), RESERVATION_UIDS, asList(r3.getUid(), r2.getUid()));
		assertEquals(asList(r2, r3), targets(new BookingFileSelectedReservationsProvider(), ctx));
		ctx.putObject(RESERVATION_UIDS, asList("unknown"));
		try {
			targets(new BookingFileSelectedReservationsProvider(), ctx);
			fail();
		} catch (Xeption e) {
			assertEquals("no reservations found", e.getMessage());
		}
	}
}
