/*
 * Supplies every traveller of the mandatory BOOKING_FILE as the targets of a multicall, returning
 * the result of getTravellers directly with no filtering.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Traveller;
import com.evtavan.xtrip.server.ibus.components.BaseTargetsProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;

public class BookingFileTravellerProvider extends BaseTargetsProvider<Traveller> {
	
	@Override
	public Collection<Traveller> getTargets(MessageContext ctx) throws Exception{
		EntityContainer<BookingFile> eBookingFile = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		return eBookingFile.getEntity().getTravellers();
	}

}
