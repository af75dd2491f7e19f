package com.evtavan.bof.midoffice.ibus;

import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static com.evtavan.xtrip.common.model.booking.ProductStatus.*;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.midoffice.ReservationStatusHandler;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ReservationStatusJobTest {
	@Test
	public void changesReservationAndProductStatuses() throws Exception {
		Product a = airProduct("A", BOOKING), b = airProduct("B", BOOKING);
		Reservation res = reservation(GdsName.SABRE, "ST1", a, b);
		ReservationStatusHandler handler = Environment.getPublished(ReservationStatusHandler.class);
		MessageContext ctx = context(RESERVATION, res, BASE_PRODUCTS, List.of(a));
		run(new SetReservationStatusInProcessOfTicketingProcessor(), ctx);
		assertEquals("IN_PROCESS_OF_TICKETING", handler.getStatusString(res));
		run(new ProductStatusUpdateProcessor(), ctx, "status", "SELL");
		run(new SetReservationStatusCompletedProcessor(), ctx);
		assertTrue(handler.isCompleted(res));
		assertEquals(SELL, a.getStatus());
		assertNotNull(a.getIssueDate());
		assertEquals(BOOKING, b.getStatus());
		assertNull(b.getIssueDate());
	}

	@Test
	public void statusProcessorsMoveTheReservationThroughTheHandler() throws Exception {
		Reservation res = reservation(GdsName.SABRE, "ST2");
		ReservationStatusHandler handler = Environment.getPublished(ReservationStatusHandler.class);
		BaseProcessor[] steps = {new SetReservationStatusInProcessOfTicketingProcessor(), new SetReservationStatusCompletedProcessor(),
				new SetReservationStatusInProcessOfVoidProcessor(), new SetReservationStatusCanceledProcessor(),
				new SetReservationStatusInProcessOfRefundProcessor(), new SetReservationStatusRefundProcessor(), new SetReservationStatusErrorProcessor()};
		StringBuilder seen = new StringBuilder();
		for (BaseProcessor step : steps) {
			run(step, context(RESERVATION, res));
			seen.append(handler.getStatusString(res)).append(handler.isCompleted(res) ? "+c " : handler.isRefund(res) ? "+r " : " ");
		}
		assertEquals("IN_PROCESS_OF_TICKETING COMPLETED+c IN_PROCESS_OF_VOID CANCELED IN_PROCESS_OF_REFUND REFUND+r ERROR ", seen.toString());
		assertTrue(assertThrows(Xeption.class, () -> run(steps[1], context())).getMessage().contains("RESERVATION"));
		assertEquals("ERROR", handler.getStatusString(res));
	}

	@Test
	public void productStatusUpdateCoversAllProductsUnlessSkipped() throws Exception {
		Product a = airProduct("A", BOOKING), b = airProduct("B", SELL);
		Reservation res = reservation(GdsName.SABRE, "ST3", a, b);
		run(new ProductStatusUpdateProcessor(), context(RESERVATION, res), "status", "VOID");
		assertEquals(List.of(VOID, VOID), List.of(a.getStatus(), b.getStatus()));
		MessageContext ctx = run(new SkipProductStatusUpdateProcessor(), context(RESERVATION, res));
		run(new ProductStatusUpdateProcessor(), ctx, "status", "REFUND");
		assertEquals(List.of(VOID, VOID), List.of(a.getStatus(), b.getStatus()));
	}

	@Test
	public void ignoreStatusesDropsProductsOfTheListedStatuses() throws Exception {
		Product sell = airProduct("S", SELL), voided = airProduct("V", VOID), refund = airProduct("R", REFUND), booking = airProduct("B", BOOKING);
		Reservation res = reservation(GdsName.SABRE, "ST4", sell, voided, refund, booking);
		assertEquals(List.of(sell, booking), run(new IgnoreProductsByStatusesProcessor(), context(RESERVATION, res),
				"ignore-statuses", "VOID,REFUND").getObject(BASE_PRODUCTS));
	}

	@Test
	public void productsAreLimitedToTheReservation() throws Exception {
		Product a = airProduct("A", SELL), b = airProduct("B", SELL), foreign = airProduct("F", SELL);
		Reservation res = reservation(GdsName.SABRE, "ST5", a, b);
		reservation(GdsName.SABRE, "ST6", foreign);
		assertEquals(Set.of(b), run(new FilterProductsByReservationProductsProcessor(),
				context(RESERVATION, res, BASE_PRODUCTS, List.of(foreign, b))).getObject(BASE_PRODUCTS));
		assertEquals(List.of(a, b), run(new ProductsFromReservationByProductsUidsProcessor(),
				context(RESERVATION, res, BASE_PRODUCTS_UIDS, List.of(b.getUid(), foreign.getUid(), a.getUid()))).getObject(BASE_PRODUCTS));
	}

	@Test
	public void fopsAndRepriceRefreshEveryProduct() throws Exception {
		Product a = airProduct("A", SELL), b = airProduct("B", SELL);
		a.setContractRulesApplied(true);
		b.setContractRulesApplied(true);
		Reservation res = reservation(GdsName.SABRE, "ST7", a, b);
		run(new UpdateFopsProcessor(), context(RESERVATION, res));
		assertNotNull(a.getFopsUpdateDate());
		assertNotNull(b.getFopsUpdateDate());
		b.setFopsUpdateDate(null);
		run(new UpdateReservationAfterRepriceProcessor(), context(RESERVATION, res));
		assertNotNull(res.getPricingDate());
		for (Product p : List.of(a, b)) {
			assertNotNull(p.getFopsUpdateDate());
			assertFalse(p.isContractRulesApplied());
			assertNotNull(p.getIssueDate());
		}
	}
}
