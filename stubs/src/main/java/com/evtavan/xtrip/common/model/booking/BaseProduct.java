// Stand-in for the xtrip platform (host): a booked product with the data its handler acts on; contract, currency, price and commissionRate are here only for the stand-in's commission calculator.
package com.evtavan.xtrip.common.model.booking;

import com.evtavan.xtrip.common.model.BaseEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseProduct extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private Reservation reservation;
    private String title;
    private ProductStatus status;
    private Date issueDate;
    private boolean contractRulesApplied;
    private boolean checked;
    private BaseProduct nextProduct;
    private final List<BaseProduct> relatedProducts = new ArrayList<>();
    private Date firstTravelDate;
    private Date lastTravelDate;
    private Date fopsUpdateDate;
    private final List<String> prepaymentDocuments = new ArrayList<>();
    private final List<GeneralProductContractRelationData> contractRelations = new ArrayList<>();
    private String contract;
    private String currency;
    private BigDecimal price;
    private BigDecimal commissionRate;

    public Reservation getReservation() {
        return reservation;
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ProductStatus getStatus() {
        return status;
    }

    public void setStatus(ProductStatus status) {
        this.status = status;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public boolean isContractRulesApplied() {
        return contractRulesApplied;
    }

    public void setContractRulesApplied(boolean contractRulesApplied) {
        this.contractRulesApplied = contractRulesApplied;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public BaseProduct getNextProduct() {
        return nextProduct;
    }

    public void setNextProduct(BaseProduct nextProduct) {
        this.nextProduct = nextProduct;
    }

    public List<BaseProduct> getRelatedProducts() {
        return relatedProducts;
    }

    public Date getFirstTravelDate() {
        return firstTravelDate;
    }

    public void setFirstTravelDate(Date firstTravelDate) {
        this.firstTravelDate = firstTravelDate;
    }

    public Date getLastTravelDate() {
        return lastTravelDate;
    }

    public void setLastTravelDate(Date lastTravelDate) {
        this.lastTravelDate = lastTravelDate;
    }

    public Date getFopsUpdateDate() {
        return fopsUpdateDate;
    }

    public void setFopsUpdateDate(Date fopsUpdateDate) {
        this.fopsUpdateDate = fopsUpdateDate;
    }

    public List<String> getPrepaymentDocuments() {
        return prepaymentDocuments;
    }

    public List<GeneralProductContractRelationData> getContractRelations() {
        return contractRelations;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(BigDecimal commissionRate) {
        this.commissionRate = commissionRate;
    }

    @Override
    public String toString() {
        return title != null ? title : getClass().getSimpleName() + "#" + getUid();
    }
}
