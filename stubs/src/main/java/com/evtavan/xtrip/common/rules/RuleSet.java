// Stand-in for the xtrip platform (host): an ordered set of rules.
package com.evtavan.xtrip.common.rules;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RuleSet implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<RuleSettings> rules = new ArrayList<>();

    public List<RuleSettings> getRules() {
        return rules;
    }
}
