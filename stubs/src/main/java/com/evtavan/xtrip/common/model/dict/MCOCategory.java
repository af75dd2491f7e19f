// Stand-in for the xtrip platform (host): categories of miscellaneous charge orders.
package com.evtavan.xtrip.common.model.dict;

public enum MCOCategory {
    BAGGAGE, SEAT, MEAL, PENALTY
}
