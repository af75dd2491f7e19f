// Stand-in for the xtrip platform (host): Base64 text of bytes.
package com.evtavan.xtrip.common.util;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getMimeEncoder().encodeToString(data);
    }
}
