/*
 * Filters the reservation's products, dropping those whose status is in a configured ignore set,
 * and stores the remaining list under BASE_PRODUCTS; configure must run before process, or the set
 * is empty and every product is kept.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class IgnoreProductsByStatusesProcessor extends BaseProcessor {
    Set<ProductStatus> ignoreStatuses = new HashSet<>();

    @Override
    public void configure(Map<String, String> parameters) {
        // The "ignore-statuses" parameter is split on commas without trimming, and each piece must
        // equal a ProductStatus constant name, or valueOf throws.
        for(String status : parameters.get("ignore-statuses").split("\\,")) {
            ignoreStatuses.add(ProductStatus.valueOf(status));
        }
    }

    @Override
    public void process(MessageContext ctx) throws Exception {
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        Collection<BaseProduct> allProducts = reservation.getProducts();
        Collection<BaseProduct> correctBaseProducts = allProducts.stream()
                .map(baseProduct -> (Product)baseProduct)
                .filter(product-> !ignoreStatuses.contains(product.getStatus()))
                .collect(Collectors.toList());
        ctx.putObject(IBusMidofficeContextKeys.BASE_PRODUCTS, correctBaseProducts);
    }
}
