// Stand-in for the xtrip platform (host): an organization: agency, subagency, client.
package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.EntityReference;

import java.util.EnumSet;
import java.util.Set;

public class Organization extends BaseRulesContainer {
    private static final long serialVersionUID = 1L;
    private String code;
    private String fullName;
    private boolean retail;
    private EntityReference<Organization> parent;
    private final Set<OrganizationType> types = EnumSet.noneOf(OrganizationType.class);
    private final FinanceRestrictions financeRestrictions = new FinanceRestrictions();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isRetail() {
        return retail;
    }

    public void setRetail(boolean retail) {
        this.retail = retail;
    }

    public EntityReference<Organization> getParent() {
        return parent;
    }

    public void setParent(EntityReference<Organization> parent) {
        this.parent = parent;
    }

    public Set<OrganizationType> getTypes() {
        return types;
    }

    public FinanceRestrictions getFinanceRestrictions() {
        return financeRestrictions;
    }

    @Override
    public String toString() {
        return fullName != null ? fullName : code;
    }
}
