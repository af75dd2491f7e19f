// Stand-in for the xtrip platform (host): a credit limit that an organization has towards a creditor.
package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class CreditLimitInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private EntityReference<Organization> creditor;
    private String currency;
    private BigDecimal creditLimit;
    private BigDecimal terminalCreditLimit;
    private Date terminalCreditDateStart;
    private Date terminalCreditDateEnd;
    private boolean unlimited;

    public EntityReference<Organization> getCreditor() {
        return creditor;
    }

    public void setCreditor(EntityReference<Organization> creditor) {
        this.creditor = creditor;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    public BigDecimal getTerminalCreditLimit() {
        return terminalCreditLimit;
    }

    public void setTerminalCreditLimit(BigDecimal terminalCreditLimit) {
        this.terminalCreditLimit = terminalCreditLimit;
    }

    public Date getTerminalCreditDateStart() {
        return terminalCreditDateStart;
    }

    public void setTerminalCreditDateStart(Date terminalCreditDateStart) {
        this.terminalCreditDateStart = terminalCreditDateStart;
    }

    public Date getTerminalCreditDateEnd() {
        return terminalCreditDateEnd;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

}
