/*
 * Checks two routing components. BookingFileReservationsPerformedProvider returns as its targets
 * the very collection stored under BOOKING_FILE_RESERVATIONS_PERFORMED.
 * UnexpectedGdsAccountClassNameProcessor fails with a message naming the class of the GDS account
 * it finds.
 */
package com.evtavan.bof.midoffice.ibus;


import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.gds.model.BaseGdsAccount;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import java.util.*;
import org.junit.Test;

public class PerformedReservationsRoutingTest {

	@Test
	public void performedReservationsAreTheTargetsAndUnknownAccountsFail() throws Exception {
		Collection<Reservation> performed = Arrays.asList(reservation(GdsName.SABRE, "P"));
		BookingFileReservationsPerformedProvider provider = new BookingFileReservationsPerformedProvider();
		provider.configure(params());
		assertSame(performed, provider.getTargets(context(BOOKING_FILE_RESERVATIONS_PERFORMED, performed)));
		Reservation reservation = reservation(GdsName.SABRE, "G");
		MessageContext ctx = context(RESERVATION, reservation);
		String prefix = "unexpected gds account class name ";
		// A GDS_ACCOUNT container in the context wins over the reservation's online account
		// reference; with neither present, the name is null.
		assertEquals(prefix + "null", unexpected(ctx));
		reservation.getGdsNameInfo().setOnlineGdsAccount(new EntityReference<>(BaseGdsAccount.class, "online", "online"));
		assertEquals(prefix + BaseGdsAccount.class.getName(), unexpected(ctx));
		ctx.putObject(GDS_ACCOUNT, EntityContainer.create(new GdsAccount()));
		assertEquals(prefix + GdsAccount.class.getName(), unexpected(ctx));
	}

	/**
	 * Returns the message of what ErrorRoutingJobTest.thrown yields for the processor on this
	 * context.
	 */
	static String unexpected(MessageContext ctx) {
		return ErrorRoutingJobTest.thrown(new UnexpectedGdsAccountClassNameProcessor(), ctx).getMessage();
	}
}
