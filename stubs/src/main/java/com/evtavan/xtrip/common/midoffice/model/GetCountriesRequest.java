// Stand-in for the xtrip platform (host): a country search request.
package com.evtavan.xtrip.common.midoffice.model;

import java.io.Serializable;

public class GetCountriesRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    private String pattern;
    private Integer limit;

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
