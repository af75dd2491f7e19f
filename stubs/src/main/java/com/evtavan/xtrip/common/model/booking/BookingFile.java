// Stand-in for the xtrip platform (host): a booking file: its number, parties, reservations and travellers.
package com.evtavan.xtrip.common.model.booking;

import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.util.CompositeNumber;
import com.evtavan.xtrip.common.util.TextUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookingFile extends BaseEntity implements CompositeNumber {
    private static final long serialVersionUID = 1L;
    private String prefix;
    private String number;
    private EntityReference<Organization> agency;
    private EntityReference<Organization> customerProfile;
    private Customer customer;
    private Date createDate;
    private WorkflowStatus workflowStatus;
    private boolean complementCompleted;
    private final List<Reservation> reservations = new ArrayList<>();
    private final List<Traveller> travellers = new ArrayList<>();
    private final List<AppliedRule> appliedRules = new ArrayList<>();

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    public EntityReference<Organization> getAgency() {
        return agency;
    }

    public void setAgency(EntityReference<Organization> agency) {
        this.agency = agency;
    }

    public EntityReference<Organization> getCustomerProfile() {
        return customerProfile;
    }

    public void setCustomerProfile(EntityReference<Organization> customerProfile) {
        this.customerProfile = customerProfile;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public WorkflowStatus getWorkflowStatus() {
        return workflowStatus;
    }

    public void setWorkflowStatus(WorkflowStatus workflowStatus) {
        this.workflowStatus = workflowStatus;
    }

    public boolean isComplementCompleted() {
        return complementCompleted;
    }

    public void setComplementCompleted(boolean complementCompleted) {
        this.complementCompleted = complementCompleted;
    }

    public List<Reservation> getReservations() {
        return reservations;
    }

    public List<Traveller> getTravellers() {
        return travellers;
    }

    public List<AppliedRule> getAppliedRules() {
        return appliedRules;
    }

    @Override
    public String toString() {
        return number != null ? TextUtil.buildFullNumber(this) : "BookingFile#" + getUid();
    }
}
