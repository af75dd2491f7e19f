/*
 * Puts a booking file container under BOOKING_FILE for later steps. The container is new and empty
 * when no ADD_TO_BOOKING_FILE reference exists, and is otherwise resolved from entity storage.
 * Processors later in the route, such as ApplyBookingFileOperationParametersProcessor, read it as
 * mandatory.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class BookingFileBuilder extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        EntityReference<BookingFile> toAdd=ctx.getObject(IBusMidofficeContextKeys.ADD_TO_BOOKING_FILE);
        EntityContainer<BookingFile> bookingFileCtr;
        if (null==toAdd){
            bookingFileCtr=new EntityContainer<>(BookingFile.class);
        }else{
            bookingFileCtr=EntityStorage.get().resolve(toAdd);
        }
        ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE, bookingFileCtr);
    }

}
