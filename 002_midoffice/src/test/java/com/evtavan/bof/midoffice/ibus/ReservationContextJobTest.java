package com.evtavan.bof.midoffice.ibus;


import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static com.evtavan.xtrip.common.model.booking.ProductStatus.*;
import static com.evtavan.xtrip.common.model.dict.GdsName.*;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.midoffice.model.*;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.booking.*;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.server.ibus.components.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ReservationContextJobTest {
	private static List<Object> parts(SalesContext sc) {
		return Arrays.asList(sc.getAgency(), sc.getSubagency(), sc.getClient(), sc.getAgent(), sc.getSalesPoint());
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void putsReservationAndItsPartsIntoContext() throws Exception {
		SalesContext parties = parties();
		GdsAccount account = new GdsAccount();
		account.setName("acc-" + System.nanoTime());
		Reservation res = reservation(SABRE, "CTX1");
		res.setGdsAccount((EntityReference) store(account));
		EntityContainer<BookingFile> bf = bookingFile(parties, reservation(AMADEUS, "CTX0"), res);
		BaseProcessor[][] routes = {{new BookingFileReservationContextProcessor()},
				{new GetReservationByUidProcessor(), new ReservationDecomposer()}};
		for (BaseProcessor[] route : routes) {
			MessageContext ctx = context(BOOKING_FILE, bf, RESERVATION_UID, res.getUid());
			for (BaseProcessor step : route)
				run(step, ctx);
			assertSame(res, ctx.getObject(RESERVATION));
			assertEquals(parts(parties), parts(ctx.getObject(SALES_CONTEXT)));
			assertEquals(SABRE, ctx.getObject(GDS));
			assertEquals(account.getName(), ((EntityContainer<GdsAccount>) ctx.getObject(GDS_ACCOUNT)).getEntity().getName());
			if (route.length == 1)
				assertSame(bf.getEntity().getTravellers(), ctx.getObject(TRAVELLERS));
		}
		MessageContext ctx = context(RESERVATION, res);
		run(new ReservationGdsNameInfoUpdateProcessor(), ctx);
		run(new SetReservationGdsAsyncProcessStartDateProcessor(), ctx);
		assertEquals(res.getGdsAccount(), res.getGdsNameInfo().getOnlineGdsAccount());
		assertEquals("CTX1", res.getGdsNameInfo().getOnlineRecordLocators().get("SABRE"));
		assertNotNull(res.getGdsAsyncProcessStartDate());
		BaseReservationCreationParameters creation = new BaseReservationCreationParameters();
		creation.setGds(SIRENA);
		assertEquals(SIRENA, run(new ReservationCreationParametersDecomposer(),
				context(RESERVATION_CREATION_PARAMETERS, creation)).getObject(GDS));
	}

	@Test
	public void aviaFilterTakesFirstSabreOrSirenaOrTheOneHoldingTheProduct() throws Exception {
		Product onAmadeus = airProduct("A", SELL), onSirena = airProduct("S", SELL);
		Reservation amadeus = reservation(AMADEUS, "AV0", onAmadeus), sabre = reservation(SABRE, "AV1"),
				sirena = reservation(SIRENA, "AV2", onSirena);
		EntityContainer<BookingFile> bf = bookingFile(new SalesContext(), amadeus, sabre, sirena);
		BaseProcessor avia = new BookingFileGetOnlyAviaReservationProcessor();
		assertSame(sabre, run(avia, context(BOOKING_FILE, bf)).getObject(RESERVATION));
		assertSame(sirena, run(avia, context(BOOKING_FILE, bf, "PRODUCT_UID", onSirena.getUid())).getObject(RESERVATION));
		assertSame(amadeus, run(avia, context(BOOKING_FILE, bf, "PRODUCT_UID", onAmadeus.getUid(), RESERVATION, amadeus))
				.getObject(RESERVATION));
	}

	@Test
	public void expandAndPriceParametersOfTheReservation() throws Exception {
		Reservation res = reservation(SABRE, "PAR1");
		BaseExpandReservationParameters exp = new BaseExpandReservationParameters();
		BasePriceAncillaryFeesReservationParameters fee = new BasePriceAncillaryFeesReservationParameters();
		exp.setReservationUid(res.getUid());
		fee.setReservationUid(res.getUid());
		MessageContext ctx = context(RESERVATION, res, EXPAND_RESERVATIONS_PARAMETERS, List.of(exp, exp),
				PRICE_ANCILLARY_FEES_RESERVATIONS_PARAMETERS, List.of(fee));
		assertEquals(List.of(res.getUid(), res.getUid()), run(new ExtractExpandReservationsProcessor(), ctx).getObject(RESERVATION_UIDS));
		assertEquals(List.of(res.getUid()), run(new ExtractPriceAncillaryFeesReservationsProcessor(), ctx).getObject(RESERVATION_UIDS));
		assertSame(exp, run(new FindExpandReservationParametersProcessor(), ctx).getObject(EXPAND_RESERVATION_PARAMETERS));
		assertSame(fee, run(new FindPriceAncillaryFeesReservationParametersProcessor(), ctx).getObject(PRICE_ANCILLARY_FEES_RESERVATION_PARAMETERS));
		ctx.putObject(RESERVATION, reservation(SABRE, "PAR2"));
		for (BaseProcessor find : new BaseProcessor[] {new FindExpandReservationParametersProcessor(), new FindPriceAncillaryFeesReservationParametersProcessor()})
			assertEquals(Xeption.Audience.DEVELOPER, assertThrows(Xeption.class, () -> run(find, ctx)).getAudience());
	}

	@Test
	public void fillSalesCtxOnlyWhenNoneAndReservationPresent() throws Exception {
		SalesContext parties = parties(), given = new SalesContext();
		Reservation res = reservation(SABRE, "SC1");
		bookingFile(parties, res);
		assertSame(given, run(new FillSalesCtxProcessor(), context(RESERVATION, res, SALES_CONTEXT, given)).getObject(SALES_CONTEXT));
		assertFalse(run(new FillSalesCtxProcessor(), context()).hasObject(SALES_CONTEXT));
		assertEquals(parts(parties), parts(run(new FillSalesCtxProcessor(), context(RESERVATION, res)).getObject(SALES_CONTEXT)));
		assertEquals(parts(parties), parts(run(new ExtractReservationSalesContextProcessor(),
				context(RESERVATION, res, SALES_CONTEXT, given)).getObject(SALES_CONTEXT)));
	}
}
