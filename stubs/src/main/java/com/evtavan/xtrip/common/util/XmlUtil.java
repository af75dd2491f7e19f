// Stand-in for the xtrip platform (host): DOM helpers.
package com.evtavan.xtrip.common.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

public final class XmlUtil {
    private XmlUtil() {
    }

    public static Node safeGetNode(NodeList nodes, int index) {
        return index < nodes.getLength() ? nodes.item(index) : null;
    }

    /** The child elements of the given name. */
    public static List<Element> getElements(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                result.add((Element) node);
            }
        }
        return result;
    }
}
