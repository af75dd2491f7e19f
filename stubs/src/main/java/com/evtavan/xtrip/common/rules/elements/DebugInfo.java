// Stand-in for the xtrip platform (host): a debug record of a rules calculation, in nested blocks, as XML.
package com.evtavan.xtrip.common.rules.elements;

import java.io.Serializable;

public class DebugInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final StringBuilder xml = new StringBuilder();

    public void startBlock(String name) {
        xml.append("<block name=\"").append(name).append("\">");
    }

    public void endBlock() {
        xml.append("</block>");
    }

    /** Adds a line of text to the current block. */
    public void add(String text) {
        xml.append("<line>").append(text.replace("&", "&amp;").replace("<", "&lt;")).append("</line>");
    }

    public String buildDebugInfo() {
        return "<debug>" + xml + "</debug>";
    }
}
