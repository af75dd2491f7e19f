// Stand-in for the xtrip platform (host): a rule that the rules calculation applied to a product of a booking file.
package com.evtavan.xtrip.common.model.booking;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.profile.BaseRulesContainer;

import java.io.Serializable;

public class AppliedRule implements Serializable {
    private static final long serialVersionUID = 1L;
    private String productUid;
    private String contract;
    private EntityReference<? extends BaseRulesContainer> rulesContainer;
    private String ruleName;
    private String ruleDescription;

    public String getProductUid() {
        return productUid;
    }

    public void setProductUid(String productUid) {
        this.productUid = productUid;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public EntityReference<? extends BaseRulesContainer> getRulesContainer() {
        return rulesContainer;
    }

    public void setRulesContainer(EntityReference<? extends BaseRulesContainer> rulesContainer) {
        this.rulesContainer = rulesContainer;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleDescription() {
        return ruleDescription;
    }

    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }
}
