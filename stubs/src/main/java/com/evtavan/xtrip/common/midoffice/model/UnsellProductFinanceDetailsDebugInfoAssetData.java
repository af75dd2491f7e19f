// Stand-in for the xtrip platform (host): the kept debug data of one product's unsell.
package com.evtavan.xtrip.common.midoffice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnsellProductFinanceDetailsDebugInfoAssetData implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<String> appliedRules = new ArrayList<>();
    private byte[] debugInfo;
    private String productTitle;

    public List<String> getAppliedRules() {
        return appliedRules;
    }

    public byte[] getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(byte[] debugInfo) {
        this.debugInfo = debugInfo;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }
}
