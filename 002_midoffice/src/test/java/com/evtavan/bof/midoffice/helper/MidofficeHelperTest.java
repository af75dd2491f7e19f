/*
 * Covers MidofficeHelper's mail and reservation helpers. sender publishes a RecordingMailSender in
 * Environment, which the static send methods then use, and describe flattens a sent mail to
 * sender, recipients, subject, importance flag, UTF-8 body and attachment count for a one-line
 * comparison.
 */
package com.evtavan.bof.midoffice.helper;

import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.helper.MidofficeHelper.*;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.*;
import com.evtavan.xtrip.common.model.mail.*;
import com.evtavan.xtrip.server.model.mail.*;

import java.util.List;

import org.junit.Test;

public class MidofficeHelperTest {

	static RecordingMailSender sender(boolean enabled) {
		RecordingMailSender result = new RecordingMailSender(enabled, "office@a.test", "admin@a.test");
		Environment.publish(MailSender.class, result);
		return result;
	}

	static String describe(MailDocument mail) throws Exception {
		return mail.getFrom() + " " + mail.getTo() + " " + mail.getSubject() + " " + mail.isImportant() + " "
				+ new String(mail.getBody().getData(), "utf-8") + " " + mail.getAttachments().size();
	}

	@Test
	public void sendsSystemAndCustomerEmail() throws Exception {
		RecordingMailSender sender = sender(true);
		sendSystemEmail("Rates failed", "Body ü");
		sendCustomerEmail("Ticket", "Your ticket", "client@c.test", List.of(new MailPart()), true);
		// System mail goes to the sender's admin address, unflagged and without attachments, with
		// the non-ASCII body intact; customer mail goes to the given address with its flag and
		// parts.
		assertEquals("office@a.test [admin@a.test] Rates failed false Body ü 0", describe(sender.getSent().get(0)));
		assertEquals("office@a.test [client@c.test] Ticket true Your ticket 1", describe(sender.getSent().get(1)));
	}

	@Test
	public void skipsTestApplicationAndDisabledSender() {
		RecordingMailSender enabled = sender(true);
		// With the application id set to test nothing is sent even by an enabled sender; finally
		// puts the old value back so other tests keep it.
		String old = System.setProperty("xtrip.application.id", "test");
		try {
			sendSystemEmail("s", "b", true);
			sendCustomerEmail("s", "b", "c@c.test", null, false);
		} finally {
			if (old == null)
				System.clearProperty("xtrip.application.id");
			else
				System.setProperty("xtrip.application.id", old);
		}
		RecordingMailSender disabled = sender(false);
		sendSystemEmail("s", "b");
		sendCustomerEmail("s", "b", "c@c.test", null, false);
		assertEquals(0, enabled.getSent().size() + disabled.getSent().size());
	}

	@Test
	public void filtersAndFindsReservations() {
		Reservation r1 = reservation(null, "A1"), r2 = reservation(null, "B2"), r3 = reservation(null, "C3"),
				other = reservation(null, "D4"), copy = new Reservation();
		EntityContainer<BookingFile> ctr = bookingFile(parties(), r1, r2, r3);
		// Only reservations of the booking file come back, in the file's order rather than the
		// filter's; a null filter returns the file's own list instance.
		assertEquals(List.of(r1, r3), getReservations(ctr, List.of(r3, other, r1)));
		assertSame(ctr.getEntity().getReservations(), getReservations(ctr, null));
		copy.setUid(r2.getUid());
		// Lookup goes by uid, so a different object carrying r2's uid yields r2 itself.
		assertSame(r2, getReservation(ctr.getEntity(), copy));
		assertNull(getReservation(ctr.getEntity(), other));
	}
}
