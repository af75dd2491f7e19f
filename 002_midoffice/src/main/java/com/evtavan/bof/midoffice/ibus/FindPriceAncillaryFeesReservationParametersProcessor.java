/*
 * Selects the price-ancillary-fees parameters that belong to the reservation in the message
 * context. It stores that single entry under PRICE_ANCILLARY_FEES_RESERVATION_PARAMETERS, next to
 * the whole list kept under the plural key, and findParameters does the lookup.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.model.BasePriceAncillaryFeesReservationParameters;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.List;

/**
 * Процессор, который отбирает из списка {@link BasePriceAncillaryFeesReservationParameters} конкретный,
 * соответствующий бронированию, помещенному в контекст.
 * 
 */
public class FindPriceAncillaryFeesReservationParametersProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) {
        List<BasePriceAncillaryFeesReservationParameters> parametersList = ctx.getMandatoryObject(IBusMidofficeContextKeys.PRICE_ANCILLARY_FEES_RESERVATIONS_PARAMETERS);
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        ctx.putObject(IBusMidofficeContextKeys.PRICE_ANCILLARY_FEES_RESERVATION_PARAMETERS, findParameters(parametersList, reservation));
    }

    private BasePriceAncillaryFeesReservationParameters findParameters(List<BasePriceAncillaryFeesReservationParameters> parametersList, Reservation reservation) {
        // Compares the reservation uid with each entry's reservation uid and returns the first
        // equal one, ignoring later duplicates. An empty list or no match throws a developer
        // Xeption naming the uid.
        return parametersList.stream().filter(params -> reservation.getUid().equals(params.getReservationUid()))
                .findFirst().orElseThrow(() -> Xeption.forDeveloper("can't find price ancillary fees parameters for reservation uid {0}", reservation.getUid()));
    }
}
