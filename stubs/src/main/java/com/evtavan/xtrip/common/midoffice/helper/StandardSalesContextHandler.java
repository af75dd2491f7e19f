// Stand-in for the xtrip platform (host): the standard sales context handler.
package com.evtavan.xtrip.common.midoffice.helper;

public class StandardSalesContextHandler extends SalesContextHandler {
    private static final StandardSalesContextHandler INSTANCE = new StandardSalesContextHandler();

    public static StandardSalesContextHandler get() {
        return INSTANCE;
    }
}
