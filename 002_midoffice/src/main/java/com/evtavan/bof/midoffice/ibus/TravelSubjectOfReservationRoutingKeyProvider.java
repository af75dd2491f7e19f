/*
 * Derives a message routing key from the travel subject of a reservation's products. Products are
 * checked in list order, and each product's class-specific handler is asked for its travel
 * subject. The first non-null answer wins, and its name becomes the key.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.TravelSubject;
import com.evtavan.xtrip.common.model.handlers.HandlersRegistry;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class TravelSubjectOfReservationRoutingKeyProvider extends BaseRoutingKeyProvider {
    @Override
    public String getRoutingKey(MessageContext ctx) throws Exception {
        Reservation res = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        TravelSubject result = null;
        for (BaseProduct product : res.getProducts()) {
            // For example, if the first product's handler returns null and the second returns a
            // subject named AIR, the loop stops there and the key is "AIR".
            result = HandlersRegistry.get().findProductHandler(product.getClass())
                    .findTravelSubject(product);
            if (result != null)
                break;
        }
        // The key is "UNKNOWN" when the product list is empty or no handler found a subject.
        return result == null ? "UNKNOWN" : result.name();
    }
}
