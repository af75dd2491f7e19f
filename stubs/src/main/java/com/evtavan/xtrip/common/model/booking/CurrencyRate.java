// Stand-in for the xtrip platform (host): a stored currency rate of a day.
package com.evtavan.xtrip.common.model.booking;

import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.dict.TariffType;

import java.util.Currency;
import java.util.Date;

public class CurrencyRate extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String baseCurrency;
    private String currency;
    private double rate;
    private TariffType tariffType;
    private CurrencyRateType type;
    private Date date;
    private String dataSource;

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public String getCurrency() {
        return currency;
    }

    /** Takes ISO 4217 codes only. */
    public void setCurrency(String currency) {
        this.currency = Currency.getInstance(currency).getCurrencyCode();
    }

    public String getCode() {
        return currency;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public TariffType getTariffType() {
        return tariffType;
    }

    public void setTariffType(TariffType tariffType) {
        this.tariffType = tariffType;
    }

    public CurrencyRateType getType() {
        return type;
    }

    public void setType(CurrencyRateType type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
