// Stand-in for the xtrip platform (host): base of a bus routing-key provider.
package com.evtavan.xtrip.server.ibus.components;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Map;

public abstract class BaseRoutingKeyProvider {
    protected final Logger log = LoggerFactory.getLogger(getClass());

    public void configure(Map<String, String> parameters) {
    }

    public abstract String getRoutingKey(MessageContext ctx) throws Exception;
}
