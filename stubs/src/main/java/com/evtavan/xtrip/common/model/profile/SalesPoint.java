// Stand-in for the xtrip platform (host): a sales point and the agency it sells online for.
package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityReference;

public class SalesPoint extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String name;
    private EntityReference<Organization> onlineAgency;

    public void setName(String name) {
        this.name = name;
    }

    public EntityReference<Organization> getOnlineAgency() {
        return onlineAgency;
    }

    public void setOnlineAgency(EntityReference<Organization> onlineAgency) {
        this.onlineAgency = onlineAgency;
    }

    @Override
    public String toString() {
        return name;
    }
}
