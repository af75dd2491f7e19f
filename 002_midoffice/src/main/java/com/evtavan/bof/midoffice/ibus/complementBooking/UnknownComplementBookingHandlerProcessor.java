/*
 * Throws a developer error that names the id of the complement booking handler held in the
 * context, so any message reaching this processor stops here instead of going on.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class UnknownComplementBookingHandlerProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) {
        IComplementBookingHandler handler = ctx.getMandatoryObject(IBusMidofficeContextKeys.COMPLEMENT_BOOKING_HANDLER);
        throw Xeption.forDeveloper("unknown complement booking handler id {0}",handler.getId());
    }
}
