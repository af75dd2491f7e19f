// Stand-in for the xtrip platform (host): a route's debug handler, handed the route's debug data.
package com.evtavan.xtrip.server.ibus.components;

import java.io.Serializable;
import java.util.Map;

public interface DebugHandler extends Serializable {
    void configure(Map<String, String> properties);

    boolean isDebugDataDisabled(MessageContext ctx);

    boolean isTraceData(String processorId, MessageContext ctx);

    void save(DebugData data, MessageContext ctx) throws Exception;
}
