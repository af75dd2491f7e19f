/*
 * Turns the price-ancillary-fees parameters list in the context into a list of their reservation
 * uids, one per parameters object and in list order, and stores it under RESERVATION_UIDS.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.model.BasePriceAncillaryFeesReservationParameters;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Процессор, заполняющий контекст списком Uid'ов из {@link BasePriceAncillaryFeesReservationParameters}
 */
public class ExtractPriceAncillaryFeesReservationsProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) {
        List<BasePriceAncillaryFeesReservationParameters> parametersList = ctx.getMandatoryObject(IBusMidofficeContextKeys.PRICE_ANCILLARY_FEES_RESERVATIONS_PARAMETERS);
        // An empty parameters list yields an empty uid list, which is still stored.
        List<String> reservationUids=parametersList.stream().map(BasePriceAncillaryFeesReservationParameters::getReservationUid).collect(Collectors.toList());
        ctx.putObject(IBusMidofficeContextKeys.RESERVATION_UIDS, reservationUids);
    }
}
