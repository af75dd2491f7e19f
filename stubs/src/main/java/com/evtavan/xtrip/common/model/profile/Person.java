// Stand-in for the xtrip platform (host): a person: agent or traveller.
package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.BaseEntity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class Person extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String loginName;
    private final Set<PersonType> types = EnumSet.noneOf(PersonType.class);
    private final List<PersonEmployment> employments = new ArrayList<>();

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Set<PersonType> getTypes() {
        return types;
    }

    public List<PersonEmployment> getEmployments() {
        return employments;
    }

    @Override
    public String toString() {
        return loginName != null ? loginName : "Person#" + getUid();
    }
}
