// Stand-in for the xtrip platform (host): base of a bus multicall targets provider.
package com.evtavan.xtrip.server.ibus.components;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Collection;
import java.util.Map;

public abstract class BaseTargetsProvider<T> {
    protected final Logger log = LoggerFactory.getLogger(getClass());

    public void configure(Map<String, String> parameters) {
    }

    public abstract Collection<T> getTargets(MessageContext ctx) throws Exception;
}
