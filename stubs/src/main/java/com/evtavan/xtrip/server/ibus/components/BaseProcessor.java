// Stand-in for the xtrip platform (host): base of a bus processor.
package com.evtavan.xtrip.server.ibus.components;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Map;

public abstract class BaseProcessor {
    protected final Logger log = LoggerFactory.getLogger(getClass());

    public void configure(Map<String, String> parameters) {
    }

    public abstract void process(MessageContext ctx) throws Exception;
}
