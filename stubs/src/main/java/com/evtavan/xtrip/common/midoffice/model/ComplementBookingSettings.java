// Stand-in for the xtrip platform (host): stored complement-booking settings: a rule set that activates handler settings.
package com.evtavan.xtrip.common.midoffice.model;

import com.evtavan.xtrip.common.model.system.BaseSystemSettings;
import com.evtavan.xtrip.common.rules.RuleSet;

public class ComplementBookingSettings extends BaseSystemSettings {
    private static final long serialVersionUID = 1L;
    private final RuleSet ruleSet = new RuleSet();

    public RuleSet getRuleSet() {
        return ruleSet;
    }

}
