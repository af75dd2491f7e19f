// Stand-in for the xtrip platform (host): a country search request.
package com.evtavan.xtrip.common.midoffice.model;

public class GetCountriesRequest {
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
