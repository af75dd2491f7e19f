// Stand-in for the xtrip platform (host): billing transaction states.
package com.evtavan.xtrip.common.model.system;

public enum BillingTransactionStatus {
    ACTIVE, PLANNED
}
