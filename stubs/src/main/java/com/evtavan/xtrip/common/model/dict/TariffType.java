// Stand-in for the xtrip platform (host): tariff kinds of currency rates.
package com.evtavan.xtrip.common.model.dict;

public enum TariffType {
    REGULAR, SPECIAL
}
