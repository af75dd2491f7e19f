/*
 * Sets up the context for ApplyRulesToAncillariesProcessor. BOOKING_FILE_COPY is copied into a
 * fresh container and published under BOOKING_FILE, so the rule run works on that copy. A
 * DebugInfo is created only when ObjectCreationSettingsHelper asks for one for this booking's full
 * number. An empty virtual product map is published, in which the rules processor looks up each
 * fee.
 */
package com.evtavan.bof.midoffice.ibus.ancillaryFees;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.midoffice.model.BaseAncillaryFee;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.XCloneModelHelper;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.rules.elements.DebugInfo;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.helpers.ObjectCreationSettingsHelper;

import java.util.HashMap;
import java.util.Map;

public class PrepareApplyRulesToAncillariesProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        EntityContainer<BookingFile> bookingFileContainer = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_COPY);
        DebugInfo debugInfo = ObjectCreationSettingsHelper.isCreateRulesDebugInfo(TextUtil.buildFullNumber(bookingFileContainer.getEntity()))
                ? new DebugInfo()
                : null;
        EntityContainer<BookingFile> clone = new EntityContainer<>(BookingFile.class);
        // The copy is made into a new container so that the BOOKING_FILE_COPY container itself is
        // not the one handed to the rule run.
        XCloneModelHelper.copy(bookingFileContainer, clone, false);
        Map<BaseAncillaryFee, Product> virtualProductsMap = new HashMap<>();
        ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE, clone);
        // Null is stored when debugging is off. ApplyRulesToAncillariesProcessor checks for null
        // before each debug step.
        ctx.putObject(IBusMidofficeContextKeys.DEBUG_INFO, debugInfo);
        ctx.putObject(IBusMidofficeContextKeys.VIRTUAL_PRODUCTS_MAP, virtualProductsMap);
    }

}
