// Stand-in for the xtrip platform (host): dictionary settings of the server.
package com.evtavan.xtrip.common.model.helpers;

public final class DictHelper {
    private DictHelper() {
    }

    public static String getLocalCurrency() {
        return System.getProperty("xtrip.local.currency", "RUB");
    }
}
