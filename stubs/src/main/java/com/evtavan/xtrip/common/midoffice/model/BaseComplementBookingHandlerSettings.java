// Stand-in for the xtrip platform (host): settings of one complement-booking handler.
package com.evtavan.xtrip.common.midoffice.model;

import java.io.Serializable;

public class BaseComplementBookingHandlerSettings implements Serializable {
    private static final long serialVersionUID = 1L;
    private String handlerId;

    public String getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }
}
