/*
 * Supplies the target travellers for a message as whatever the mandatory lookup of the travellers
 * key yields from the context. Nothing is filtered or added here.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.Traveller;
import com.evtavan.xtrip.server.ibus.components.BaseTargetsProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;

public class TravellersTargetsProvider extends BaseTargetsProvider<Traveller> {
    @Override
    public Collection<Traveller> getTargets(MessageContext ctx) throws Exception {
        return ctx.getMandatoryObject(IBusMidofficeContextKeys.TRAVELLERS);
    }
}
