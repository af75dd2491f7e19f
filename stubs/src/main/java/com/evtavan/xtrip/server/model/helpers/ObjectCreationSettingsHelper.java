// Stand-in for the xtrip platform (host): which booking files get rules debug info (setting xtrip.rules-debug-info: comma-separated numbers).
package com.evtavan.xtrip.server.model.helpers;

import java.util.Arrays;

public final class ObjectCreationSettingsHelper {
    private ObjectCreationSettingsHelper() {
    }

    public static boolean isCreateRulesDebugInfo(String bookingNumber) {
        return Arrays.stream(System.getProperty("xtrip.rules-debug-info", "").split(",")).map(String::trim).anyMatch(n -> n.equals(bookingNumber));
    }
}
