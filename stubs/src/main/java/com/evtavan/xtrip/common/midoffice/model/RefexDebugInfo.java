// Stand-in for the xtrip platform (host): the rules and debug text behind an unsell decision.
package com.evtavan.xtrip.common.midoffice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefexDebugInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<String> appliedRules = new ArrayList<>();
    private String debugInfo;

    public List<String> getAppliedRules() {
        return appliedRules;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
    }
}
