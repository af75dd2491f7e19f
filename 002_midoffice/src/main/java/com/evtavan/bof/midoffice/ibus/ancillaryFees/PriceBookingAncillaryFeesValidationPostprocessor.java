/*
 * Checks every reservation's pricing parameters in the mandatory list with ValidationHelper. It
 * throws a ValidationException at the first invalid entry, so later entries are not checked. An
 * empty list passes without error.
 */
package com.evtavan.bof.midoffice.ibus.ancillaryFees;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.midoffice.model.BasePriceAncillaryFeesReservationParameters;
import com.evtavan.xtrip.common.model.validation.ValidationException;
import com.evtavan.xtrip.common.model.validation.ValidationHelper;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.List;

public class PriceBookingAncillaryFeesValidationPostprocessor extends BaseProcessor {

    public void process(MessageContext ctx) {
        List<BasePriceAncillaryFeesReservationParameters> parametersList = ctx.getMandatoryObject(IBusMidofficeContextKeys.PRICE_ANCILLARY_FEES_RESERVATIONS_PARAMETERS);
        for(BasePriceAncillaryFeesReservationParameters parameters : parametersList) {
            if (!ValidationHelper.isValid(parameters)) {
                // The exception is built with no arguments, so it does not say which entry failed.
                throw new ValidationException();
            }
        }

    }

}
