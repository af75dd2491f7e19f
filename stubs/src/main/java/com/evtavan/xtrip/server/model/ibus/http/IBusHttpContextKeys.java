// Stand-in for the xtrip platform (host): context keys of the bus's HTTP components.
package com.evtavan.xtrip.server.model.ibus.http;

public enum IBusHttpContextKeys {
    HTTP_LOG_DOCUMENT
}
