/*
 * Returns the GDS name used to route a message. A GDS stored directly in the context takes
 * precedence; otherwise the GDS of the mandatory GDS account is used.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.gds.model.BaseGdsAccount;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/**
 * Провайдер названия гдс для маршрутизации
 * 
 */
public class GdsRoutingKeyProvider extends BaseRoutingKeyProvider {

    @Override
    public String getRoutingKey(MessageContext ctx) {
        GdsName gds=ctx.getObject(IBusMidofficeContextKeys.GDS);
        if(gds!=null){
            return gds.name();
        }
        // Only read when no GDS object is in the context.
        EntityContainer<BaseGdsAccount> accountCtr=ctx.getMandatoryObject(
                IBusMidofficeContextKeys.GDS_ACCOUNT);
        return accountCtr.getEntity().getGds().name();
    }
}
