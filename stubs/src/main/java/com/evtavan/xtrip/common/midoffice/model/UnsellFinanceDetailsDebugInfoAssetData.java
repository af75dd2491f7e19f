// Stand-in for the xtrip platform (host): the kept debug data of an unsell, by product uid.
package com.evtavan.xtrip.common.midoffice.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UnsellFinanceDetailsDebugInfoAssetData implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Map<String, UnsellProductFinanceDetailsDebugInfoAssetData> products = new HashMap<>();

    public Map<String, UnsellProductFinanceDetailsDebugInfoAssetData> getProducts() {
        return products;
    }
}
