/*
 * Builds a sales context from the reservation in the message context through SalesContextHandler
 * and stores it under SALES_CONTEXT.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.helper.SalesContextHandler;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/**
 * Процессор, который помещает в контекст {@link SalesContext}, созданный из {@link Reservation}
 * 
 */
public class ExtractReservationSalesContextProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        Reservation reservation=ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        // Unlike FillSalesCtxProcessor, this does not check for an existing sales context, so it
        // runs even when one is already stored.
        SalesContext salesContext= SalesContextHandler.get().createSalesContext(reservation);
        ctx.putObject(IBusMidofficeContextKeys.SALES_CONTEXT, salesContext);
    }

}
