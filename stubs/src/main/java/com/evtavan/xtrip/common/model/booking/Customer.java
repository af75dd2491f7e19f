// Stand-in for the xtrip platform (host): the customer contact of a booking file.
package com.evtavan.xtrip.common.model.booking;

import java.io.Serializable;

public class Customer implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
