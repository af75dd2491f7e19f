// Stand-in for the xtrip platform (host): reads values of child elements.
package com.evtavan.xtrip.common.xml;

import org.w3c.dom.Element;

import java.util.List;

public final class XHelper {
    private XHelper() {
    }

    /** The text of the first child element of the name, or null. */
    public static String readString(Element parent, String name) {
        List<Element> elements = com.evtavan.xtrip.common.util.XmlUtil.getElements(parent, name);
        return elements.isEmpty() ? null : elements.get(0).getTextContent();
    }
}
