// Stand-in for the xtrip platform (host): an ancillary fee's relation to a contract.
package com.evtavan.xtrip.common.midoffice.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AncillaryFeeContractRelationData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String currency;
    private String description;
    private BigDecimal price;
    private final List<AncillaryFeeCommission> commissions = new ArrayList<>();

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public List<AncillaryFeeCommission> getCommissions() {
        return commissions;
    }
}
