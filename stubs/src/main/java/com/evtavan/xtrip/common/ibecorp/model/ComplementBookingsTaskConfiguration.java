// Stand-in for the xtrip platform (host): the filters of a complement-bookings task run.
package com.evtavan.xtrip.common.ibecorp.model;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.profile.Organization;

import java.io.Serializable;
import java.util.Date;

public class ComplementBookingsTaskConfiguration implements Serializable {
    private static final long serialVersionUID = 1L;
    private GdsName gds;
    private EntityReference<Organization> agency;
    private EntityReference<Organization> client;
    private EntityReference<Organization> subagency;
    private Date dateFrom;
    private Date dateTo;

    public GdsName getGds() {
        return gds;
    }

    public void setGds(GdsName gds) {
        this.gds = gds;
    }

    public EntityReference<Organization> getAgency() {
        return agency;
    }

    public void setAgency(EntityReference<Organization> agency) {
        this.agency = agency;
    }

    public EntityReference<Organization> getClient() {
        return client;
    }

    public void setClient(EntityReference<Organization> client) {
        this.client = client;
    }

    public EntityReference<Organization> getSubagency() {
        return subagency;
    }

    public void setSubagency(EntityReference<Organization> subagency) {
        this.subagency = subagency;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }
}
