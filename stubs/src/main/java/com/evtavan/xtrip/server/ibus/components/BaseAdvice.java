// Stand-in for the xtrip platform (host): base of a bus advice, defaults do nothing.
package com.evtavan.xtrip.server.ibus.components;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Map;

public abstract class BaseAdvice {
    protected final Logger log = LoggerFactory.getLogger(getClass());

    public void configure(Map<String, String> parameters) throws Exception {
    }

    public void before(MessageContext ctx) throws Exception {
    }

    public void after(MessageContext ctx) throws Exception {
    }

    public boolean handleException(Throwable e, MessageContext ctx) throws Exception {
        return false;
    }
}
