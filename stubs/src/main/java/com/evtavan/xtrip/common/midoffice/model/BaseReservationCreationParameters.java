// Stand-in for the xtrip platform (host): what a GDS plug-in needs to create a reservation.
package com.evtavan.xtrip.common.midoffice.model;

import com.evtavan.xtrip.common.model.dict.GdsName;

import java.io.Serializable;

public class BaseReservationCreationParameters implements Serializable {
    private static final long serialVersionUID = 1L;
    private GdsName gds;

    public GdsName getGds() {
        return gds;
    }

    public void setGds(GdsName gds) {
        this.gds = gds;
    }
}
