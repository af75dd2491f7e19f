/*
 * Always throws UnexpectedGdsException. The GDS name is taken from the context when present. When
 * that entry is null, the name comes from the reservation, which is then read through the
 * mandatory lookup. An explicitly set GDS therefore takes precedence over the reservation's own.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.exceptions.UnexpectedGdsException;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class UnexpectedGdsProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Xeption {
        GdsName gds = ctx.getObject(IBusMidofficeContextKeys.GDS);
        if (gds == null) {
            Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
            gds = reservation.getGdsName();
        }
        throw new UnexpectedGdsException(gds);
    }
}
