// Stand-in for the xtrip platform (host): parses XML into a DOM document.
package com.evtavan.xtrip.common.xml;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;

public final class DocumentBuilderHelper {
    private DocumentBuilderHelper() {
    }

    public static Document parse(InputSource source) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(source);
    }
}
