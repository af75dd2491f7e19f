// Stand-in for the xtrip platform (host): options of an async command.
package com.evtavan.xtrip.common.async;

public enum AsyncCommandOption {
    STRICTLY_SINGLE_RUN
}
