// Stand-in for the xtrip platform (host): a commission of a product's contract relation.
package com.evtavan.xtrip.common.model.booking;

import java.io.Serializable;
import java.math.BigDecimal;

public class GeneralProductCommission implements Serializable {
    private static final long serialVersionUID = 1L;
    private BigDecimal amount;
    private String commissionProperties;
    private BigDecimal equivalentAmount;
    private BigDecimal rate;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCommissionProperties() {
        return commissionProperties;
    }

    public void setCommissionProperties(String commissionProperties) {
        this.commissionProperties = commissionProperties;
    }

    public BigDecimal getEquivalentAmount() {
        return equivalentAmount;
    }

    public void setEquivalentAmount(BigDecimal equivalentAmount) {
        this.equivalentAmount = equivalentAmount;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }
}
