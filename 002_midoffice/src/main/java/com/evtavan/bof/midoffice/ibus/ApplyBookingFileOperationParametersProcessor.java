/*
 * Copies operation parameters onto the booking file in the context. The workflow status changes
 * only when a new one is given, while the data source and version notes are always set, even to
 * null.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class ApplyBookingFileOperationParametersProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        BookingFileOperationParameters parameters=ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS);
        EntityContainer<BookingFile> bfCtr=ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
        if (parameters.getWorkflowStatus()!=null)
            bfCtr.getEntity().setWorkflowStatus(parameters.getWorkflowStatus());
        bfCtr.getVersionInfo().setDataSource(parameters.getOperationName());
        bfCtr.getVersionInfo().setVersionNotes(parameters.getVersionNotes());
    }

}
