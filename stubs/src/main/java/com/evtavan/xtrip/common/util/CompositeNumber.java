// Stand-in for the xtrip platform (host): an entity numbered by a prefix and a number.
package com.evtavan.xtrip.common.util;

public interface CompositeNumber {
    String getPrefix();

    void setPrefix(String prefix);

    String getNumber();

    void setNumber(String number);
}
