// Stand-in for the xtrip platform (host): product states.
package com.evtavan.xtrip.common.model.booking;

public enum ProductStatus {
    BOOKING, SELL, EXCHANGE, REFUND, VOID, REJECT, CANCEL
}
