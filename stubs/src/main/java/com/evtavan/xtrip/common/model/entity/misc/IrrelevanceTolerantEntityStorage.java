// Stand-in for the xtrip platform (host): search parameters that accept indexes not yet refreshed.
package com.evtavan.xtrip.common.model.entity.misc;

import java.util.Collections;
import java.util.Map;

public final class IrrelevanceTolerantEntityStorage {
    public static final Map<String, Object> IRRELEVANCE_TOLERANT_PARAMS = Collections.singletonMap("irrelevance-tolerant", Boolean.TRUE);

    private IrrelevanceTolerantEntityStorage() {
    }
}
