// Stand-in for the xtrip platform (host): the debug data of one route run: route id and recorded steps, as XML.
package com.evtavan.xtrip.server.ibus.components;

import com.evtavan.xtrip.common.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DebugData {
    private final String routeId;
    private final List<String> steps = new ArrayList<>();

    public DebugData(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteId() {
        return routeId;
    }

    /** Records a step of the run; the bus calls it for each component it runs. */
    public void addStep(String step) {
        steps.add(step);
    }

    public String buildDebugInfo(boolean pretty) {
        return buildDebugInfo(pretty, Collections.emptyList());
    }

    public String buildDebugInfo(boolean pretty, List<Pair<String>> additionalInfo) {
        String nl = pretty ? "\n" : "";
        StringBuilder sb = new StringBuilder("<debug route=\"").append(escape(routeId)).append("\">").append(nl);
        for (Pair<String> info : additionalInfo) {
            sb.append("  <info name=\"").append(escape(info.getFirst())).append("\">")
                    .append(escape(info.getSecond())).append("</info>").append(nl);
        }
        for (String step : steps) {
            sb.append("  <step>").append(escape(step)).append("</step>").append(nl);
        }
        return sb.append("</debug>").append(nl).toString();
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
