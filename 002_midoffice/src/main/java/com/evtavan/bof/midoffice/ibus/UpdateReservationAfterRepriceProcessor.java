/*
 * Resets reservation data after repricing. The pricing date is stamped with the current time.
 * Then, for each product, the product's class-specific handler updates its forms of payment,
 * clears the contract-rules-applied flag and sets the issue date to now.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.handlers.HandlersRegistry;
import com.evtavan.xtrip.common.model.handlers.ProductHandler;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Date;

public class UpdateReservationAfterRepriceProcessor extends BaseProcessor {
    @Override
    public void process(MessageContext ctx) throws Exception {
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        reservation.setPricingDate(new Date());
        for(BaseProduct bp:reservation.getProducts()){
            ProductHandler<BaseProduct > handler = HandlersRegistry.get().findProductHandler(bp.getClass());
            handler.updateProductFops(bp);
            handler.setContractRulesApplied(bp,false);
            // Each new Date() is taken separately, so the pricing date and the issue dates can
            // differ by a few milliseconds.
            handler.setIssueDate(bp,new Date());
        }

    }
}
