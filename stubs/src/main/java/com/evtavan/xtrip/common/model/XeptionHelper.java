// Stand-in for the xtrip platform (host): questions about an Xeption.
package com.evtavan.xtrip.common.model;

public final class XeptionHelper {
    private XeptionHelper() {
    }

    public static boolean isForUser(Xeption x) {
        return x.getAudience() == Xeption.Audience.END_USER;
    }
}
