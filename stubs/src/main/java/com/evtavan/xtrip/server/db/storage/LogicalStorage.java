// Stand-in for the xtrip platform (host): the server's storage facade.
package com.evtavan.xtrip.server.db.storage;

import com.evtavan.xtrip.common.model.entity.EntityStorage;

public final class LogicalStorage {
    private static final LogicalStorage INSTANCE = new LogicalStorage();

    public static LogicalStorage get() {
        return INSTANCE;
    }

    public EntityStorage getEntityStorage() {
        return EntityStorage.get();
    }
}
