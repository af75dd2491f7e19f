/*
 * Stores in BASE_PRODUCTS the reservation's products whose uids appear in BASE_PRODUCTS_UIDS,
 * keeping the reservation's order. Uids without a matching product are dropped, and an empty
 * result is still stored. An empty result makes ProductStatusUpdateProcessor update every product
 * of the reservation.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/** Вспомогательный класс формирования списка baseProduct на основе их uid. */
public class ProductsFromReservationByProductsUidsProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        Collection<String> productsUids = ctx.getMandatoryObject(IBusMidofficeContextKeys.BASE_PRODUCTS_UIDS);
        List<BaseProduct> baseProducts = reservation.getProducts().stream()
                .filter(bp -> productsUids.contains(bp.getUid()))
                .collect(Collectors.toList());
        ctx.putObject(IBusMidofficeContextKeys.BASE_PRODUCTS, baseProducts);
    }
}
