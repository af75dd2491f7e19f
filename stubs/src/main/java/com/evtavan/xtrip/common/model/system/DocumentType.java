// Stand-in for the xtrip platform (host): document types.
package com.evtavan.xtrip.common.model.system;

public enum DocumentType {
    TICKET, RECEIPT, INVOICE, HTTP_LOG, DEBUG_RULES
}
