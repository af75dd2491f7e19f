// Stand-in for the xtrip platform (host): judges an object from its own fields.
package com.evtavan.xtrip.common.model.validation;

import com.evtavan.xtrip.common.midoffice.model.BasePriceAncillaryFeesReservationParameters;
import com.evtavan.xtrip.common.midoffice.model.BaseReservationCreationParameters;
import com.evtavan.xtrip.common.model.booking.Customer;
import com.evtavan.xtrip.common.model.booking.Traveller;
import com.evtavan.xtrip.common.util.TextUtil;

public final class ValidationHelper {
    private ValidationHelper() {
    }

    public static boolean isValid(Object object) {
        if (object instanceof Traveller) {
            return TextUtil.nonBlank(((Traveller) object).getLastName());
        }
        if (object instanceof Customer) {
            return TextUtil.nonBlank(((Customer) object).getName());
        }
        if (object instanceof BaseReservationCreationParameters) {
            return ((BaseReservationCreationParameters) object).getGds() != null;
        }
        if (object instanceof BasePriceAncillaryFeesReservationParameters) {
            return TextUtil.nonBlank(((BasePriceAncillaryFeesReservationParameters) object).getReservationUid());
        }
        return object != null;
    }
}
