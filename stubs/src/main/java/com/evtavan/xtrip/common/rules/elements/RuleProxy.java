// Stand-in for the xtrip platform (host): what rules are applied to: a property set and an action set.
package com.evtavan.xtrip.common.rules.elements;

import java.util.Date;

public class RuleProxy<P, A> {
    private String proxyType;
    private Date proxyDate;
    private P propertySet;
    private A actionSet;

    public void setProxyType(String proxyType) {
        this.proxyType = proxyType;
    }

    public void setProxyDate(Date proxyDate) {
        this.proxyDate = proxyDate;
    }

    public P getPropertySet() {
        return propertySet;
    }

    public void setPropertySet(P propertySet) {
        this.propertySet = propertySet;
    }

    public A getActionSet() {
        return actionSet;
    }

    public void setActionSet(A actionSet) {
        this.actionSet = actionSet;
    }
}
