// Stand-in for the xtrip platform (host): a traced variant: its source, title, text and applied rules.
package com.evtavan.xtrip.common.gds.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GdsTracingSearchItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private Object source;
    private String title;
    private byte[] data;
    private final List<GdsAppliedRule> appliedRules = new ArrayList<>();

    public void setSource(Object source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public List<GdsAppliedRule> getAppliedRules() {
        return appliedRules;
    }
}
