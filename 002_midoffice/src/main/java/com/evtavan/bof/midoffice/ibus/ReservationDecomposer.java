/*
 * Puts the reservation's GDS name, its resolved online GDS account and a sales context built from
 * the reservation into the context. It overwrites earlier values of those keys, unlike
 * ReservationGdsProvider, which sets GDS only when absent.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.helper.ReservationGdsNameInfoHelper;
import com.evtavan.xtrip.common.midoffice.helper.SalesContextHandler;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/**
 * Помещает в контекст GDS, учетную запись GDS и контекст продаж бронирования.
 */
public class ReservationDecomposer extends BaseProcessor {
    @Override
    public void process(MessageContext ctx) throws Exception {
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        ctx.putObject(IBusMidofficeContextKeys.GDS, reservation.getGdsName());
        // The online account reference is resolved through entity storage, so the context receives
        // the account container rather than the reference.
        ctx.putObject(IBusMidofficeContextKeys.GDS_ACCOUNT, EntityStorage.get().resolve(ReservationGdsNameInfoHelper.getOnlineGdsAccount(reservation)));
        ctx.putObject(IBusMidofficeContextKeys.SALES_CONTEXT, SalesContextHandler.get().createSalesContext(reservation));
    }
}
