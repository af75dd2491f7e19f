// Stand-in for the xtrip platform (host): the bus entry: records the routes it is asked to run (no route engine here).
package com.evtavan.xtrip.server.ibus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IntegrationBusFacade {
    private static final IntegrationBusFacade INSTANCE = new IntegrationBusFacade();

    private final List<RouteCall> calls = Collections.synchronizedList(new ArrayList<>());

    public static IntegrationBusFacade get() {
        return INSTANCE;
    }

    public void processRouteSync(String routeId, Map<String, Object> ctx) {
        calls.add(new RouteCall(routeId, ctx));
    }

    /** The routes asked for so far, oldest first. */
    public List<RouteCall> getCalls() {
        return calls;
    }

    public static final class RouteCall {
        private final String routeId;
        private final Map<String, Object> context;

        RouteCall(String routeId, Map<String, Object> context) {
            this.routeId = routeId;
            this.context = context;
        }

        public String getRouteId() {
            return routeId;
        }

        public Map<String, Object> getContext() {
            return context;
        }
    }
}
