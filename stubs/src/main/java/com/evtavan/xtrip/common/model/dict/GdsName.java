// Stand-in for the xtrip platform (host): the GDS names.
package com.evtavan.xtrip.common.model.dict;

public enum GdsName {
    SABRE, SIRENA, AMADEUS, GALILEO, HOTEL_AGGREGATOR
}
