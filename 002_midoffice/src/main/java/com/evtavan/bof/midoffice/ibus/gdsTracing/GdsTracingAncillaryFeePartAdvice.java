/*
 * Builds part advice for ancillary fees, titling each variant as its GDS id and GDS description
 * joined by a hyphen; for example, id 12 and "Bag" give "12-Bag".
 */
package com.evtavan.bof.midoffice.ibus.gdsTracing;

import com.evtavan.xtrip.common.midoffice.model.BaseAncillaryFee;

public class GdsTracingAncillaryFeePartAdvice extends BaseGdsTracingPartAdvice {
    @Override
    protected GdsTracingItemBuilder createBuilder() {
        return new GdsTracingAncillaryFeeItemBuilder();
    }

    public static class GdsTracingAncillaryFeeItemBuilder extends GdsTracingItemBuilder<BaseAncillaryFee>{
        @Override
        protected String getTitle(BaseAncillaryFee af) {
            // A null fee gets a null title rather than the string built below.
            if (af == null)
                return null;
            return af.getGdsId() + "-" + af.getGdsDescription();
        }
    }
}
