/*
 * Sets a configured status, and the current date as issue date, on reservation products through
 * each product's registered handler. A SKIP_PRODUCT_STATUS_UPDATE flag of TRUE turns the processor
 * into a no-op. Otherwise, the uids of BASE_PRODUCTS limit which of the reservation's products are
 * updated, and an empty uid list updates every product.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.handlers.HandlersRegistry;
import com.evtavan.xtrip.common.model.handlers.ProductHandler;
import com.evtavan.xtrip.common.util.CollectionUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Обработчик, обновляющий в переданных продуктах либо во всех продуктах бронирования статус и дату выписки.
 */
public class ProductStatusUpdateProcessor extends BaseProcessor {
    private ProductStatus status;
    
    @Override
    public void configure(Map<String, String> parameters) {
        // valueOf rejects a missing or unknown name with an exception, so a misconfigured status
        // fails during configuration rather than while processing.
        status = ProductStatus.valueOf(parameters.get("status"));
    }
    
    public void process(MessageContext ctx) throws Exception {
        if (Boolean.TRUE.equals(ctx.getObject(IBusMidofficeContextKeys.SKIP_PRODUCT_STATUS_UPDATE))) {
            return;
        }
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        Collection<BaseProduct> products = ctx.getObject(IBusMidofficeContextKeys.BASE_PRODUCTS);
        List<String> productUids = CollectionUtil.getUids(products);
        for (BaseProduct bp : reservation.getProducts()) {
            // Matching is by uid against the reservation's own product list. An empty selection
            // therefore means every product of the reservation, not none.
            if (productUids.isEmpty() || productUids.contains(bp.getUid())) {
                ProductHandler<BaseProduct> handler = HandlersRegistry.get().findProductHandler(bp.getClass());
                handler.setStatus(bp, status);
                // Each product gets its own new Date, so issue dates within one pass may differ by
                // milliseconds.
                handler.setIssueDate(bp, new Date());
            }
        }
    }
}
