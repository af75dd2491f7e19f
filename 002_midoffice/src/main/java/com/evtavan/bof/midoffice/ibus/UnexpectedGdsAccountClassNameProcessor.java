/*
 * Always fails the message with a developer-facing error. The error names the runtime class of the
 * GDS account entity taken from the context, so a flow that reaches this step shows which account
 * class had no matching branch.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.gds.model.BaseGdsAccount;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class UnexpectedGdsAccountClassNameProcessor extends BaseProcessor{

    @Override
    public void process(MessageContext ctx) throws Exception {
        EntityContainer<BaseGdsAccount> accountCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.GDS_ACCOUNT);
        throw Xeption.forDeveloper("unexpected gds account class name "+ accountCtr.getEntity().getClass().getName());
    }
}
