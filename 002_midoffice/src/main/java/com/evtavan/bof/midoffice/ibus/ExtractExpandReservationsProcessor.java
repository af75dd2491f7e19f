/*
 * Collects the reservation uid of each expand-reservation parameters object in the context and
 * stores the list under RESERVATION_UIDS, in the same order as the parameters. Duplicates and null
 * uids are kept as they are, and the price-ancillary-fees extractor writes the same key.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.model.BaseExpandReservationParameters;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Процессор, заполняющий контекст списком Uid'ов из {@link BaseExpandReservationParameters}
 */
public class ExtractExpandReservationsProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) {
        List<BaseExpandReservationParameters> parametersList = ctx.getMandatoryObject(IBusMidofficeContextKeys.EXPAND_RESERVATIONS_PARAMETERS);
        List<String> reservationUids=parametersList.stream().map(BaseExpandReservationParameters::getReservationUid).collect(Collectors.toList());
        ctx.putObject(IBusMidofficeContextKeys.RESERVATION_UIDS, reservationUids);
    }
}
