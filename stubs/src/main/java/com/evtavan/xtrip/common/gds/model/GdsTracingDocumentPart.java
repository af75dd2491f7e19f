// Stand-in for the xtrip platform (host): one part of a GDS trace: global text and traced variants.
package com.evtavan.xtrip.common.gds.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GdsTracingDocumentPart implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private byte[] globalData;
    private final List<GdsTracingSearchItem> variants = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getGlobalData() {
        return globalData;
    }

    public void setGlobalData(byte[] globalData) {
        this.globalData = globalData;
    }

    public List<GdsTracingSearchItem> getVariants() {
        return variants;
    }
}
