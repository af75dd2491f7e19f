// Stand-in for the xtrip platform (host): writes trace text into tracing parts and items.
package com.evtavan.xtrip.common.midoffice.helper;

import com.evtavan.xtrip.common.gds.model.GdsTracingDocumentPart;
import com.evtavan.xtrip.common.gds.model.GdsTracingSearchItem;

import java.nio.charset.StandardCharsets;

public final class GdsTracingHelper {
    private GdsTracingHelper() {
    }

    public static void setGlobalData(GdsTracingDocumentPart part, String text) {
        part.setGlobalData(text.getBytes(StandardCharsets.UTF_8));
    }

    public static void setData(GdsTracingSearchItem item, String text) {
        item.setData(text.getBytes(StandardCharsets.UTF_8));
    }
}
