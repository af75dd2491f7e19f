/*
 * Narrows the BASE_PRODUCTS context object to the products that also belong to the reservation in
 * the context, and stores the result under the same key.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Процессор, ограничивающий {@link BaseProduct} в контексте, списков продуктов бронирования.
 * 
 */
public class FilterProductsByReservationProductsProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        Reservation reservation=ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        Collection<BaseProduct> products=ctx.getMandatoryObject(IBusMidofficeContextKeys.BASE_PRODUCTS);
        // Membership follows BaseProduct equality through contains, and the result is a Set. For
        // example, reservation products A, B, C and context products B, C, D give {B, C}.
        ctx.putObject(IBusMidofficeContextKeys.BASE_PRODUCTS,
                reservation.getProducts().stream().filter(products::contains).collect(Collectors.toSet()));
    }
}
