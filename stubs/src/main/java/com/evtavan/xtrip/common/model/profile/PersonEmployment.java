// Stand-in for the xtrip platform (host): a person's employment at an organization, open between two dates.
package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;
import java.util.Date;

public class PersonEmployment implements Serializable {
    private static final long serialVersionUID = 1L;
    private EntityReference<Organization> organization;
    private Date opened;
    private Date closed;

    public EntityReference<Organization> getOrganization() {
        return organization;
    }

    public void setOrganization(EntityReference<Organization> organization) {
        this.organization = organization;
    }

    public Date getOpened() {
        return opened;
    }

    public void setOpened(Date opened) {
        this.opened = opened;
    }

    public Date getClosed() {
        return closed;
    }

    public void setClosed(Date closed) {
        this.closed = closed;
    }
}
