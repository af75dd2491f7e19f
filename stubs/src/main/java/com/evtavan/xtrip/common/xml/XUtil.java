// Stand-in for the xtrip platform (host): XML sources and transformers.
package com.evtavan.xtrip.common.xml;

import org.xml.sax.InputSource;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import java.io.InputStream;

public final class XUtil {
    private XUtil() {
    }

    public static InputSource createSource(InputStream stream) {
        return new InputSource(stream);
    }

    public static Transformer getTransformer() throws Exception {
        return TransformerFactory.newInstance().newTransformer();
    }
}
