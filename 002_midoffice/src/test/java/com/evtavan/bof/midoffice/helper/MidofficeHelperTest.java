package com.evtavan.bof.midoffice.helper;

import static org.junit.Assert.*;

import com.evtavan.bof.midoffice.TestSupport;
import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.mail.MailDocument;
import com.evtavan.xtrip.common.model.mail.MailPart;
import com.evtavan.xtrip.server.model.mail.MailSender;
import com.evtavan.xtrip.server.model.mail.RecordingMailSender;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MidofficeHelperTest {

	static RecordingMailSender publishSender(boolean enabled) {
		RecordingMailSender result = new RecordingMailSender(enabled, "office@agency.test", "admin@agency.test");
		Environment.publish(MailSender.class, result);
		return result;
	}

	@Test
	public void sendsSystemAndCustomerEmail() throws Exception {
		RecordingMailSender sender = publishSender(true);
		MidofficeHelper.sendSystemEmail("Rates failed", "Body ü");
		MailPart ticket = new MailPart();
		MidofficeHelper.sendCustomerEmail("Ticket", "Your ticket", "client@mail.test", List.of(ticket), true);
		assertEquals(2, sender.getSent().size());
		MailDocument system = sender.getSent().get(0);
		assertEquals("office@agency.test", system.getFrom().getAddress());
		assertEquals("[admin@agency.test]", system.getTo().toString());
		assertEquals("Rates failed", system.getSubject());
		assertFalse(system.isImportant());
		assertEquals("Body ü", new String(system.getBody().getData(), "utf-8"));
		MailDocument customer = sender.getSent().get(1);
		assertEquals("[client@mail.test]", customer.getTo().toString());
		assertTrue(customer.isImportant());
		assertEquals("Your ticket", new String(customer.getBody().getData(), "utf-8"));
		assertSame(ticket, customer.getAttachments().get(0));
	}

	@Test
	public void skipsTestApplicationAndDisabledSender() {
		RecordingMailSender sender = publishSender(true);
		String old = System.getProperty("xtrip.application.id");
		System.setProperty("xtrip.application.id", "test");
		try {
			MidofficeHelper.sendSystemEmail("s", "b", true);
			MidofficeHelper.sendCustomerEmail("s", "b", "c@mail.test", null, false);
		} finally {
			if (old == null)
				System.clearProperty("xtrip.application.id");
			else
				System.setProperty("xtrip.application.id", old);
		}
		assertTrue(sender.getSent().isEmpty());
		sender = publishSender(false);
		MidofficeHelper.sendSystemEmail("s", "b");
		MidofficeHelper.sendCustomerEmail("s", "b", "c@mail.test", null, false);
		assertTrue(sender.getSent().isEmpty());
	}

	@Test
	public void filtersAndFindsReservations() {
		Reservation r1 = TestSupport.reservation(GdsName.SABRE, "AAA111"), r2 = TestSupport.reservation(GdsName.SIRENA, "BBB222"),
				r3 = TestSupport.reservation(GdsName.AMADEUS, "CCC333");
		EntityContainer<BookingFile> ctr = TestSupport.bookingFile(TestSupport.parties(), r1, r2, r3);
		Reservation other = TestSupport.reservation(GdsName.SABRE, "DDD444");
		assertEquals(Arrays.asList(r1, r3), MidofficeHelper.getReservations(ctr, Arrays.asList(r3, other, r1)));
		assertSame(ctr.getEntity().getReservations(), MidofficeHelper.getReservations(ctr, null));
		Reservation copy = new Reservation();
		copy.setUid(r2.getUid());
		assertSame(r2, MidofficeHelper.getReservation(ctr.getEntity(), copy));
		assertNull(MidofficeHelper.getReservation(ctr.getEntity(), other));
	}
}
