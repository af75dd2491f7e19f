// Stand-in for the xtrip platform (host): who sells: agency, subagency, client, agent, sales point.
package com.evtavan.xtrip.common.midoffice.model;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.SalesPoint;

import java.io.Serializable;

public class SalesContext implements Serializable {
    private static final long serialVersionUID = 1L;
    private EntityReference<Organization> agency;
    private EntityReference<Organization> subagency;
    private EntityReference<Organization> client;
    private EntityReference<Person> agent;
    private EntityReference<SalesPoint> salesPoint;

    public EntityReference<Organization> getAgency() {
        return agency;
    }

    public void setAgency(EntityReference<Organization> agency) {
        this.agency = agency;
    }

    public EntityReference<Organization> getSubagency() {
        return subagency;
    }

    public void setSubagency(EntityReference<Organization> subagency) {
        this.subagency = subagency;
    }

    public EntityReference<Organization> getClient() {
        return client;
    }

    public void setClient(EntityReference<Organization> client) {
        this.client = client;
    }

    public EntityReference<Person> getAgent() {
        return agent;
    }

    public void setAgent(EntityReference<Person> agent) {
        this.agent = agent;
    }

    public EntityReference<SalesPoint> getSalesPoint() {
        return salesPoint;
    }

    public void setSalesPoint(EntityReference<SalesPoint> salesPoint) {
        this.salesPoint = salesPoint;
    }
}
