/*
 * Always aborts processing by throwing UnexpectedGdsAccountException, which carries the class name
 * of the GDS account involved, preferring the account in the context over the reservation's.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.gds.model.BaseGdsAccount;
import com.evtavan.xtrip.common.midoffice.exceptions.UnexpectedGdsAccountException;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class UnexpectedGdsAccountClassNameProcessor extends BaseProcessor{
    @Override
    public void process(MessageContext ctx) throws Exception{

        EntityContainer<? extends BaseGdsAccount> accountCtr = ctx.getObject(IBusMidofficeContextKeys.GDS_ACCOUNT);
        EntityReference<? extends BaseGdsAccount> accountRef = accountCtr != null ? accountCtr.toReference() : null;

        // The reservation is required only when no account container is in the context; its online
        // GDS account is then used.
        if (accountRef == null) {
            Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
            accountRef = reservation.getGdsNameInfo().getOnlineGdsAccount();
        }

        // The name is the referenced entity type's class name, or null when neither source yields
        // an account; the exception is thrown in both cases.
        String name = accountRef != null ? accountRef.getType().getName() : null;
        throw new UnexpectedGdsAccountException(name);
    }
}
