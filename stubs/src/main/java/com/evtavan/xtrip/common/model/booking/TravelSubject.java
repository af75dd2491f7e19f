// Stand-in for the xtrip platform (host): what a product is for.
package com.evtavan.xtrip.common.model.booking;

public enum TravelSubject {
    AIR, HOTEL
}
