// Stand-in for the xtrip platform (host): sees each save and delete of the entity storage.
package com.evtavan.xtrip.server.db.storage.model;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.server.db.SessionCallback;

public interface EntityInterceptor {
    double getPriority();

    void onSave(SessionCallback ss, EntityContainer<?> data);

    void onDelete(SessionCallback ss, EntityContainer<?> data);
}
