// Stand-in for the xtrip platform (host): deep copy by serialization.
package com.evtavan.xtrip.common.util;

import com.evtavan.xtrip.common.xml.XSUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class XCloneHelper {
    private XCloneHelper() {
    }

    public static Object clone(Object source) {
        try {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(XSUtil.toByteArray((Serializable) source)))) {
                return in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("can't clone " + source, e);
        }
    }
}
