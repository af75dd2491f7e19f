// Stand-in for the xtrip platform (host): a traveller of a booking file.
package com.evtavan.xtrip.common.model.booking;

import com.evtavan.xtrip.common.model.BaseEntity;

public class Traveller extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String firstName;
    private String lastName;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String toString() {
        return lastName + " " + firstName;
    }
}
