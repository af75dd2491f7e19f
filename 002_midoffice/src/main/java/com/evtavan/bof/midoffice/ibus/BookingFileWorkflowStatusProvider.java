/*
 * Routes on the booking file's workflow status, returning the name of the enum constant, or null
 * when no status is set.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.WorkflowStatus;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class BookingFileWorkflowStatusProvider extends BaseRoutingKeyProvider{
	
	@Override
	public String getRoutingKey(MessageContext ctx){
		EntityContainer<BookingFile> bookingFileContainer = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		WorkflowStatus workflowStatus = bookingFileContainer.getEntity().getWorkflowStatus();
		// No default key is substituted, so routing gets null for an unset status.
		return workflowStatus != null ? workflowStatus.name() : null;
	}

}
