package com.evtavan.bof.midoffice.ibus;

import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static com.evtavan.xtrip.common.model.dict.GdsName.*;
import static com.evtavan.xtrip.common.model.booking.ProductStatus.*;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.midoffice.ReservationStatusHandler;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ReservationStatusJobTest {
	@Test
	public void changesReservationAndProductStatuses() throws Exception {
		Product a = airProduct("A", BOOKING), b = airProduct("B", BOOKING);
		Reservation res = reservation(SABRE, "ST1", a, b);
		MessageContext ctx = context(RESERVATION, res, BASE_PRODUCTS, List.of(a));
		run(new SetReservationStatusInProcessOfTicketingProcessor(), ctx);
		run(new ProductStatusUpdateProcessor(), ctx, "status", "SELL");
		run(new SetReservationStatusCompletedProcessor(), ctx);
		assertTrue(Environment.getPublished(ReservationStatusHandler.class).isCompleted(res));
		assertEquals(SELL, a.getStatus());
		assertNotNull(a.getIssueDate());
		assertEquals(BOOKING, b.getStatus());
		assertNull(b.getIssueDate());
	}

	@Test
	public void statusProcessorsMoveTheReservationThroughTheHandler() throws Exception {
		Reservation res = reservation(SABRE, "ST2");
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
	}

	@Test
	public void productStatusUpdateCoversAllProductsUnlessSkipped() throws Exception {
		Product a = airProduct("A", BOOKING), b = airProduct("B", SELL);
		Reservation res = reservation(SABRE, "ST3", a, b);
		run(new ProductStatusUpdateProcessor(), context(RESERVATION, res), "status", "VOID");
		assertEquals(List.of(VOID, VOID), List.of(a.getStatus(), b.getStatus()));
		MessageContext ctx = run(new SkipProductStatusUpdateProcessor(), context(RESERVATION, res));
		run(new ProductStatusUpdateProcessor(), ctx, "status", "REFUND");
		assertEquals(List.of(VOID, VOID), List.of(a.getStatus(), b.getStatus()));
	}

	@Test
	public void productSelections() throws Exception {
		Product sell = airProduct("S", SELL), voided = airProduct("V", VOID), refund = airProduct("R", REFUND), foreign = airProduct("F", SELL);
		Reservation res = reservation(SABRE, "ST4", sell, voided, refund);
		reservation(SABRE, "ST5", foreign);
		assertEquals(List.of(sell), run(new IgnoreProductsByStatusesProcessor(), context(RESERVATION, res),
				"ignore-statuses", "VOID,REFUND").getObject(BASE_PRODUCTS));
		assertEquals(Set.of(voided), run(new FilterProductsByReservationProductsProcessor(),
				context(RESERVATION, res, BASE_PRODUCTS, List.of(foreign, voided))).getObject(BASE_PRODUCTS));
		assertEquals(List.of(sell, refund), run(new ProductsFromReservationByProductsUidsProcessor(),
				context(RESERVATION, res, BASE_PRODUCTS_UIDS, List.of(refund.getUid(), foreign.getUid(), sell.getUid()))).getObject(BASE_PRODUCTS));
	}

	@Test
	public void fopsAndRepriceRefreshProducts() throws Exception {
		Product a = airProduct("A", SELL);
		a.setContractRulesApplied(true);
		Reservation res = reservation(SABRE, "ST7", a);
		run(new UpdateFopsProcessor(), context(RESERVATION, res));
		assertNotNull(a.getFopsUpdateDate());
		a.setFopsUpdateDate(null);
		run(new UpdateReservationAfterRepriceProcessor(), context(RESERVATION, res));
		assertNotNull(res.getPricingDate());
		assertNotNull(a.getFopsUpdateDate());
		assertFalse(a.isContractRulesApplied());
		assertNotNull(a.getIssueDate());
	}
}
