/*
 * Puts a true flag under the skip-product-status-update key of the message context, for any later
 * step that reads that key; the flag is never cleared here.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class SkipProductStatusUpdateProcessor extends BaseProcessor{

    @Override
    public void process(MessageContext ctx) throws Exception {
        ctx.putObject(IBusMidofficeContextKeys.SKIP_PRODUCT_STATUS_UPDATE, true);
    }
}
