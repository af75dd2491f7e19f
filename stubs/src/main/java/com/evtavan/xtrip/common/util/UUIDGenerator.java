// Stand-in for the xtrip platform (host): new unique ids.
package com.evtavan.xtrip.common.util;

import java.util.UUID;

public final class UUIDGenerator {
    private UUIDGenerator() {
    }

    /** A random id, with its dashes or without. */
    public static String generate(boolean withDashes) {
        String uuid = UUID.randomUUID().toString();
        return withDashes ? uuid : uuid.replace("-", "");
    }
}
