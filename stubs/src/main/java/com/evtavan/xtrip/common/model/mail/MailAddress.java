// Stand-in for the xtrip platform (host): a mail address.
package com.evtavan.xtrip.common.model.mail;

import java.io.Serializable;

public class MailAddress implements Serializable {
    private static final long serialVersionUID = 1L;
    private String address;

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return address;
    }
}
