// Stand-in for the xtrip platform (host): XML stream helpers: factory, indenting writer, object bytes.
package com.evtavan.xtrip.common.xml;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public final class XSUtil {
    private XSUtil() {
    }

    public static XMLOutputFactory getXMLOutputFactory() {
        return XMLOutputFactory.newInstance();
    }

    /** A writer that puts each element on its own line, indented by its depth. */
    public static XMLStreamWriter wrapForPrettyPrinting(XMLStreamWriter writer) {
        int[] depth = {0};
        boolean[] hadChild = {false};
        return (XMLStreamWriter) Proxy.newProxyInstance(XSUtil.class.getClassLoader(), new Class<?>[]{XMLStreamWriter.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("writeStartElement")) {
                writer.writeCharacters("\n" + "  ".repeat(depth[0]++));
                hadChild[0] = false;
            } else if (name.equals("writeEndElement")) {
                depth[0]--;
                if (hadChild[0]) {
                    writer.writeCharacters("\n" + "  ".repeat(depth[0]));
                }
                hadChild[0] = true;
            } else if (name.equals("writeEndDocument")) {
                writer.writeCharacters("\n");
            }
            try {
                return method.invoke(writer, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /** The serialized form of the object. */
    public static byte[] toByteArray(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return bytes.toByteArray();
    }
}
