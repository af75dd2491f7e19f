// Stand-in for the xtrip platform (host): one rule: conditions on the property set, actions on the action set.
package com.evtavan.xtrip.common.rules;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class RuleSettings implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uid = UUID.randomUUID().toString();
    private String name;
    private String restrictionsInfo;
    private final Map<String, Object> conditions = new LinkedHashMap<>();
    private final Map<String, Object> actions = new LinkedHashMap<>();

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getRestrictionsInfo() {
        return restrictionsInfo;
    }

    /** Property of the property set to the value it must have (or contain, for a collection). */
    public Map<String, Object> getConditions() {
        return conditions;
    }

    /** Collection property of the action set to the value that gets added to it. */
    public Map<String, Object> getActions() {
        return actions;
    }
}
