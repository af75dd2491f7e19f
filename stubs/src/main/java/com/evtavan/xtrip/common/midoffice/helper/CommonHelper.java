// Stand-in for the xtrip platform (host): keys of per-user settings.
package com.evtavan.xtrip.common.midoffice.helper;

public final class CommonHelper {
    private CommonHelper() {
    }

    public static String getCompoundKey(String login) {
        return "user:" + login;
    }
}
