// Stand-in for the xtrip platform (host): sources of currency rates.
package com.evtavan.xtrip.common.model.booking;

public enum CurrencyRateType {
    CBR, INTERNAL
}
