// Stand-in for the xtrip platform (host): a reservation of a booking file.
package com.evtavan.xtrip.common.model.booking;

import com.evtavan.xtrip.common.gds.model.BaseGdsAccount;
import com.evtavan.xtrip.common.midoffice.model.UnsellFinanceDetails;
import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.SalesPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reservation extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private BookingFile bookingFile;
    private final List<BaseProduct> products = new ArrayList<>();
    private String recordLocator;
    private GdsName gdsName;
    private EntityReference<BaseGdsAccount> gdsAccount;
    private final ReservationGdsNameInfo gdsNameInfo = new ReservationGdsNameInfo();
    private EntityReference<SalesPoint> salesPoint;
    private EntityReference<Organization> subagency;
    private EntityReference<Person> bookingAgent;
    private ReservationStatus status;
    private Date gdsAsyncProcessStartDate;
    private Date pricingDate;
    private UnsellFinanceDetails asyncUnsellFinanceDetails;
    private final Map<String, ProductStatus> asyncUnsellRequest = new HashMap<>();
    private boolean autoRefundPerformed;

    public BookingFile getBookingFile() {
        return bookingFile;
    }

    public void setBookingFile(BookingFile bookingFile) {
        this.bookingFile = bookingFile;
    }

    public List<BaseProduct> getProducts() {
        return products;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public GdsName getGdsName() {
        return gdsName;
    }

    public void setGdsName(GdsName gdsName) {
        this.gdsName = gdsName;
    }

    public EntityReference<BaseGdsAccount> getGdsAccount() {
        return gdsAccount;
    }

    public void setGdsAccount(EntityReference<BaseGdsAccount> gdsAccount) {
        this.gdsAccount = gdsAccount;
    }

    public ReservationGdsNameInfo getGdsNameInfo() {
        return gdsNameInfo;
    }

    public EntityReference<SalesPoint> getSalesPoint() {
        return salesPoint;
    }

    public void setSalesPoint(EntityReference<SalesPoint> salesPoint) {
        this.salesPoint = salesPoint;
    }

    public EntityReference<Organization> getSubagency() {
        return subagency;
    }

    public void setSubagency(EntityReference<Organization> subagency) {
        this.subagency = subagency;
    }

    public EntityReference<Person> getBookingAgent() {
        return bookingAgent;
    }

    public void setBookingAgent(EntityReference<Person> bookingAgent) {
        this.bookingAgent = bookingAgent;
    }

    public ReservationStatus getStatus() {
        return status;
    }

    public void setStatus(ReservationStatus status) {
        this.status = status;
    }

    public Date getGdsAsyncProcessStartDate() {
        return gdsAsyncProcessStartDate;
    }

    public void setGdsAsyncProcessStartDate(Date gdsAsyncProcessStartDate) {
        this.gdsAsyncProcessStartDate = gdsAsyncProcessStartDate;
    }

    public Date getPricingDate() {
        return pricingDate;
    }

    public void setPricingDate(Date pricingDate) {
        this.pricingDate = pricingDate;
    }

    public UnsellFinanceDetails getAsyncUnsellFinanceDetails() {
        return asyncUnsellFinanceDetails;
    }

    public void setAsyncUnsellFinanceDetails(UnsellFinanceDetails asyncUnsellFinanceDetails) {
        this.asyncUnsellFinanceDetails = asyncUnsellFinanceDetails;
    }

    public Map<String, ProductStatus> getAsyncUnsellRequest() {
        return asyncUnsellRequest;
    }

    public boolean isAutoRefundPerformed() {
        return autoRefundPerformed;
    }

    public void setAutoRefundPerformed(boolean autoRefundPerformed) {
        this.autoRefundPerformed = autoRefundPerformed;
    }

    @Override
    public String toString() {
        return recordLocator != null ? recordLocator : "Reservation#" + getUid();
    }
}
