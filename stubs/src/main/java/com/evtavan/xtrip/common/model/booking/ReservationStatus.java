// Stand-in for the xtrip platform (host): reservation states kept by the status handler.
package com.evtavan.xtrip.common.model.booking;

public enum ReservationStatus {
    NEW, IN_PROCESS_OF_TICKETING, COMPLETED, IN_PROCESS_OF_VOID, IN_PROCESS_OF_REFUND, REFUND, EXCHANGE, CANCELED, ERROR
}
