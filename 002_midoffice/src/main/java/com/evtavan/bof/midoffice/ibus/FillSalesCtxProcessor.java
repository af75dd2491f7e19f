package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.helper.StandardSalesContextHandler;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/**
 * Процессор, который заполняет {@link SalesContext} используя {@link StandardSalesContextHandler}.
 * 
 */
public class FillSalesCtxProcessor extends BaseProcessor {

    /**
     * Does nothing when a sales context is already present or there is no reservation, so it can
     * run safely after a processor that has already set the sales context.
     */
    @Override
    public void process(MessageContext ctx) throws Exception {
        //если в контекст уже записан контекст продаж, то этот процессор уже не нужен:
        if(ctx.hasObject(IBusMidofficeContextKeys.SALES_CONTEXT)){
            return;
        }
        //если нет бронирования, то и заполнить контекст продаж некем:
        if(!ctx.hasObject(IBusMidofficeContextKeys.RESERVATION)){
            return;
        }
        Reservation reservation=ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        SalesContext salesContext= StandardSalesContextHandler.get().createSalesContext(reservation);
        ctx.putObject(IBusMidofficeContextKeys.SALES_CONTEXT, salesContext);
    }
}
