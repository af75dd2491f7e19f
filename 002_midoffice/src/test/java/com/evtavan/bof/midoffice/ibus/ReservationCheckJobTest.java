package com.evtavan.bof.midoffice.ibus;

import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static com.evtavan.xtrip.common.model.booking.ProductStatus.*;
import static com.evtavan.xtrip.common.model.dict.GdsName.*;
import static com.evtavan.xtrip.common.model.system.DocumentType.*;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.booking.*;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.SalesPoint;
import com.evtavan.xtrip.common.model.system.Document;
import com.evtavan.xtrip.common.model.system.DocumentType;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.List;

import org.junit.Test;

public class ReservationCheckJobTest {
	private static EntityReference<Document> doc(EntityContainer<BookingFile> bf, DocumentType type, String navigationKey) {
		Document result = new Document();
		result.setName(type + "-" + navigationKey);
		result.setType(type);
		result.setNavigationKey(navigationKey);
		result.setOwner(bf.toReference());
		return store(result);
	}

	@Test
	public void checksReservationAndDeletesOnlyItsDocumentsOfTheTypes() throws Exception {
		Product product = airProduct("P", SELL);
		Reservation res = reservation(SABRE, "CHK1", product), other = reservation(SABRE, "CHK2");
		EntityContainer<BookingFile> bf = bookingFile(parties(), res, other);
		List<EntityReference<Document>> deleted = List.of(doc(bf, TICKET, res.getUid()), doc(bf, RECEIPT, product.getUid()));
		List<EntityReference<Document>> kept = List.of(doc(bf, TICKET, other.getUid()), doc(bf, INVOICE, res.getUid()),
				doc(bookingFile(new SalesContext()), TICKET, res.getUid()));
		MessageContext ctx = context(BOOKING_FILE, bf, RESERVATION, res);
		run(new ReservationCheckRecordLocatorProcessor(), ctx);
		run(new ReservationValidator(), ctx);
		run(new DeleteReservationDocsProcessor(), ctx, "document-types", "TICKET,RECEIPT");
		for (EntityReference<Document> ref : deleted)
			assertNull(EntityStorage.get().resolve(ref));
		for (EntityReference<Document> ref : kept)
			assertNotNull(EntityStorage.get().resolve(ref));
	}

	@Test
	public void refusesBlankRecordLocatorMissingSalesPointOrPrepaidProduct() {
		Product product = airProduct("SVO-LED", SELL);
		Reservation res = reservation(SABRE, " ", airProduct("X", SELL), product);
		assertEquals(Xeption.Audience.ADMIN, assertThrows(Xeption.class,
				() -> run(new ReservationCheckRecordLocatorProcessor(), context(RESERVATION, res))).getAudience());
		res.setRecordLocator("CHK4");
		Xeption noSalesPoint = assertThrows(Xeption.class, () -> run(new ReservationValidator(), context(RESERVATION, res)));
		assertEquals(Xeption.Audience.ADMIN, noSalesPoint.getAudience());
		assertTrue(noSalesPoint.getMessage().contains("CHK4"));
		res.setSalesPoint(new EntityReference<>(SalesPoint.class, "sp-CHK4", "SP"));
		product.getPrepaymentDocuments().add("PP-1");
		Xeption prepaid = assertThrows(Xeption.class, () -> run(new ReservationValidator(), context(RESERVATION, res)));
		assertEquals(Xeption.Audience.END_USER, prepaid.getAudience());
		assertEquals("SVO-LED", prepaid.getEndUserMessage().getParams()[0]);
	}
}
