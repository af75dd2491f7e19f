/*
 * Routes on the concrete class name of the base product, so routes can branch per product type.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class BaseProductClassNameProvider extends BaseRoutingKeyProvider {

    @Override
    public String getRoutingKey(MessageContext ctx) throws Exception {
        return ctx.getMandatoryObject(IBusMidofficeContextKeys.BASE_PRODUCT).getClass().getName();
    }

}
