// Stand-in for the xtrip platform (host): the rule targets of the midoffice.
package com.evtavan.xtrip.common.model.rules.standard;

public enum MidofficeTargets {
    COMPLEMENT_BOOKING("midoffice.complement-booking");

    private final String id;

    MidofficeTargets(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
