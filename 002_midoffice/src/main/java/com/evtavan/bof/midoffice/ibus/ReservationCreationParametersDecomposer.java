/*
 * Copies the GDS from the reservation creation parameters into the context's GDS key, overwriting
 * any value already there. The parameters must be present in the context.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.model.BaseReservationCreationParameters;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/** Декомпозер параметров, переданных в {@link BaseReservationCreationParameters}. */
public class ReservationCreationParametersDecomposer extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        BaseReservationCreationParameters parameters = ctx
                .getMandatoryObject(IBusMidofficeContextKeys.RESERVATION_CREATION_PARAMETERS);
        ctx.putObject(IBusMidofficeContextKeys.GDS, parameters.getGds());
    }

}
