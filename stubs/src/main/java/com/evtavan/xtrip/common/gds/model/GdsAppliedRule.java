// Stand-in for the xtrip platform (host): a rule applied to a traced variant.
package com.evtavan.xtrip.common.gds.model;

import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;

public class GdsAppliedRule implements Serializable {
    private static final long serialVersionUID = 1L;
    private EntityReference<? extends BaseEntity> rulesContainer;
    private String ruleName;
    private String ruleUid;
    private String ruleDescription;

    public void setRulesContainer(EntityReference<? extends BaseEntity> rulesContainer) {
        this.rulesContainer = rulesContainer;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setRuleUid(String ruleUid) {
        this.ruleUid = ruleUid;
    }

    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }
}
