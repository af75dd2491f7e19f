// Stand-in for the xtrip platform (host): a stored money movement between a client and a contractor.
package com.evtavan.xtrip.common.model.system;

import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.profile.Organization;

import java.math.BigDecimal;
import java.util.Date;

public class BillingTransaction extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private EntityReference<Organization> client;
    private EntityReference<Organization> contractor;
    private BigDecimal amount;
    private BillingTransactionStatus status;
    private String currency;
    private Date date;
    private EntityReference<BookingFile> bookingFile;
    private String operation;

    public EntityReference<Organization> getClient() {
        return client;
    }

    public void setClient(EntityReference<Organization> client) {
        this.client = client;
    }

    public EntityReference<Organization> getContractor() {
        return contractor;
    }

    public void setContractor(EntityReference<Organization> contractor) {
        this.contractor = contractor;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BillingTransactionStatus getStatus() {
        return status;
    }

    public void setStatus(BillingTransactionStatus status) {
        this.status = status;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public EntityReference<BookingFile> getBookingFile() {
        return bookingFile;
    }

    public void setBookingFile(EntityReference<BookingFile> bookingFile) {
        this.bookingFile = bookingFile;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
