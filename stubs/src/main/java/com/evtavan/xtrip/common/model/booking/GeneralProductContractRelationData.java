// Stand-in for the xtrip platform (host): a product's relation to a contract: general data, service data, commissions.
package com.evtavan.xtrip.common.model.booking;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GeneralProductContractRelationData implements Serializable {
    private static final long serialVersionUID = 1L;
    private final GeneralData generalData = new GeneralData();
    private final ServiceData serviceData = new ServiceData();
    private String description;
    private final List<GeneralProductCommission> commissions = new ArrayList<>();

    public GeneralData getGeneralData() {
        return generalData;
    }

    public ServiceData getServiceData() {
        return serviceData;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<GeneralProductCommission> getCommissions() {
        return commissions;
    }

    public static class GeneralData implements Serializable {
        private static final long serialVersionUID = 1L;
        private String currency;

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }

    public static class ServiceData implements Serializable {
        private static final long serialVersionUID = 1L;
        private BigDecimal totalPrice;

        public BigDecimal getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(BigDecimal totalPrice) {
            this.totalPrice = totalPrice;
        }
    }
}
