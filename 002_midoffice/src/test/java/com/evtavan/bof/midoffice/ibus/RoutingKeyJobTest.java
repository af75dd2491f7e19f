package com.evtavan.bof.midoffice.ibus;


import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static com.evtavan.xtrip.common.model.booking.ProductStatus.*;
import static com.evtavan.xtrip.common.model.booking.air.Product.*;
import static com.evtavan.xtrip.common.model.dict.GdsName.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.midoffice.helper.ReservationGdsNameInfoHelper;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.booking.*;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.model.booking.xtriphotels.HotelProduct;
import com.evtavan.xtrip.server.ibus.components.*;
import java.util.StringJoiner;
import org.junit.Test;

public class RoutingKeyJobTest {
	static String keys(MessageContext ctx, BaseRoutingKeyProvider... providers) throws Exception {
		StringJoiner result = new StringJoiner(" ");
		for (BaseRoutingKeyProvider provider : providers) {
			provider.configure(params());
			result.add(String.valueOf(provider.getRoutingKey(ctx)));
		}
		return result.toString();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Test
	public void routesAMessageByItsKeys() throws Exception {
		GdsAccount account = new GdsAccount();
		account.setGds(SIRENA);
		Product air = airProduct("air", BOOKING);
		air.getRelatedProducts().add(airProduct("emd", SELL));
		Reservation reservation = reservation(SABRE, "ABC123", air);
		reservation.setGdsAccount((EntityReference) store(account));
		ReservationGdsNameInfoHelper.updateReservationGdsNameInfo(reservation);
		EntityContainer<BookingFile> bf = bookingFile(parties(), reservation);
		bf.getEntity().setWorkflowStatus(WorkflowStatus.IN_PROCESS);
		BookingFileOperationParameters parameters = new BookingFileOperationParameters();
		parameters.setSaveBookingFile(false);
		MessageContext ctx = context(RESERVATION, reservation, BOOKING_FILE, bf, BASE_PRODUCT, air,
				BOOKING_FILE_OPERATION_PARAMETERS, parameters, GDS_ACCOUNT, EntityContainer.create(account));
		assertEquals(Product.class.getName() + " false true IN_PROCESS " + GdsAccount.class.getName()
				+ " SABRE SIRENA true true true true true true SIRENA AIR AIR SABRE SABRE",
				keys(ctx, new BaseProductClassNameProvider(), new BookingFileNeedSave(), new BookingFileSysLogNeedSave(),
						new BookingFileWorkflowStatusProvider(), new GdsAccountClassNameRoutingKeyProvider(),
						new GdsNameOfReservationRoutingKeyProvider(), new GdsRoutingKeyProvider(), new HasReservationProvider(),
						new HasReservationRelatedProduct(), new HasReservationWithOnlineRecordLocatorProvider(),
						new HasReservationWithRecordLocatorProvider(), new NeedRelatedReservationTicketing(),
						new OnlineOperationRoutingKeyProvider(), new ReservationGdsViaGdsAccountProvider(),
						new ReservationTravelSubjectProvider(), new TravelSubjectOfReservationRoutingKeyProvider(),
						new ReservationGdsProvider(), new GdsRoutingKeyProvider()));
	}

	@Test
	public void pureHotelOrdersGoToTheHotelAggregator() throws Exception {
		MessageContext hotels = context(RESERVATION, reservation(SABRE, "H", new HotelProduct(), new HotelProduct()));
		assertEquals("HOTEL_AGGREGATOR HOTEL", keys(hotels, new ReservationGdsProvider(), new TravelSubjectOfReservationRoutingKeyProvider()));
		MessageContext mixed = context(RESERVATION, reservation(AMADEUS, "M", new HotelProduct(), airProduct("a", null)), GDS, GALILEO);
		assertEquals("AMADEUS", keys(mixed, new ReservationGdsProvider()));
		assertEquals(GALILEO, mixed.getObject(GDS));
		assertEquals("GALILEO", keys(context(RESERVATION, reservation(GALILEO, "E")), new ReservationGdsProvider()));
	}

	@Test
	public void contractsPickTheApplicableAndCertificateProducts() throws Exception {
		Product both = contracted("both", AUTO_GET_COUPON_STATUS, AUTO_CREATE_CERTIFICATE), coupon = contracted("coupon", AUTO_GET_COUPON_STATUS);
		Product certificate = contracted("certificate", AUTO_CREATE_CERTIFICATE), none = contracted(null, AUTO_GET_COUPON_STATUS);
		MessageContext ctx = context(BASE_PRODUCTS, asList(both, coupon, certificate, none));
		assertEquals("YES", keys(ctx, new ApplicableProductsProvider()));
		assertEquals(asList(both, coupon), ctx.getObject(BASE_PRODUCTS));
		assertEquals(asList(both), ctx.getObject(PRODUCTS_TO_CREATE_CERTIFICATE));
		assertFalse(both.isContractRulesApplied());
		ctx.putObject(BASE_PRODUCTS, asList(certificate, none));
		assertEquals("NO", keys(ctx, new ApplicableProductsProvider()));
		assertEquals(asList(asList(), asList()), asList(ctx.getObject(BASE_PRODUCTS), ctx.getObject(PRODUCTS_TO_CREATE_CERTIFICATE)));
	}

	static Product contracted(String contract, String... actions) {
		Product result = airProduct(contract, SELL);
		result.setContract(contract);
		result.getContractActions().addAll(asList(actions));
		return result;
	}
}
