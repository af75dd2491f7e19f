// Stand-in for the xtrip platform (host): workflow states of a booking file.
package com.evtavan.xtrip.common.model.booking;

public enum WorkflowStatus {
    NEW, IN_PROCESS, COMPLETED, ERROR
}
