/*
 * Produces the routing key "true" only when the reservation's first product is in BOOKING status
 * and the first related product its handler lists is in SELL status. Every other case yields
 * "false".
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.handlers.ProductHandler;
import com.evtavan.xtrip.common.model.helpers.GeneralProductHelper;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/**
 * Определение необходимости выписки по связанному бронированию:
 * true, если первый продукт в статусе BOOKING, а первый связанный продукт - в статусе SELL.
 */
public class NeedRelatedReservationTicketing  extends BaseRoutingKeyProvider {
    @Override
    public String getRoutingKey(MessageContext ctx) {
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        // Only the first product is examined, and get(0) requires the reservation to hold at least
        // one product.
        BaseProduct bp = reservation.getProducts().get(0);
        ProductStatus status = GeneralProductHelper.getStatus(bp);
        if (status != ProductStatus.BOOKING) {
            return String.valueOf(false);
        }
        // With no related products, the status is null, which is not SELL, so the key is "false".
        ProductStatus relatedStatus = (ProductHandler.of(bp).getRelatedProducts(bp)).stream()
                .map(GeneralProductHelper::getStatus).findFirst().orElse(null);
        if (relatedStatus != ProductStatus.SELL) {
            return String.valueOf(false);
        }
        return String.valueOf(true);
    }
}
