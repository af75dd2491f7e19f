/*
 * Picks, from the expand-reservation parameters list in the context, the entry whose reservation
 * uid equals the uid of the context's reservation, and stores it under
 * EXPAND_RESERVATION_PARAMETERS. findParameters does the search and fails with a developer Xeption
 * when no entry matches.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.model.BaseExpandReservationParameters;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.List;

/**
 * Процессор, который отбирает из списка {@link BaseExpandReservationParameters} конкретный,
 * соответствующий бронированию, помещенному в контекст.
 * 
 */
public class FindExpandReservationParametersProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) {
        List<BaseExpandReservationParameters> parametersList = ctx.getMandatoryObject(IBusMidofficeContextKeys.EXPAND_RESERVATIONS_PARAMETERS);
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        ctx.putObject(IBusMidofficeContextKeys.EXPAND_RESERVATION_PARAMETERS, findParameters(parametersList, reservation));
    }

    private BaseExpandReservationParameters findParameters(List<BaseExpandReservationParameters> parametersList, Reservation reservation) {
        // The first match in list order wins: with entries for uids r1, r2, r1 and reservation r1,
        // the first entry is returned. The reservation uid fills {0} in the error text.
        return parametersList.stream().filter(params -> reservation.getUid().equals(params.getReservationUid()))
                .findFirst().orElseThrow(() -> Xeption.forDeveloper("can't find expand parameters for reservation uid {0}", reservation.getUid()));
    }
}
