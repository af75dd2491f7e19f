// Stand-in for the xtrip platform (host): the credit limits of an organization.
package com.evtavan.xtrip.common.model.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinanceRestrictions implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<CreditLimitInfo> creditLimits = new ArrayList<>();

    public List<CreditLimitInfo> getCreditLimits() {
        return creditLimits;
    }
}
