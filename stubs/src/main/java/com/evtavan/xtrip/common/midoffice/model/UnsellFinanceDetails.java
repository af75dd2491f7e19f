// Stand-in for the xtrip platform (host): the unsell details of each product, by product uid.
package com.evtavan.xtrip.common.midoffice.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UnsellFinanceDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Map<String, GdsProductRefexFinanceDetails> gdsDetails = new HashMap<>();

    public Map<String, GdsProductRefexFinanceDetails> getGdsDetails() {
        return gdsDetails;
    }
}
