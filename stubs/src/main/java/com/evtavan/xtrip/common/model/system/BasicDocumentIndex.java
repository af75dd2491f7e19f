// Stand-in for the xtrip platform (host): search index of stored documents.
package com.evtavan.xtrip.common.model.system;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;

public class BasicDocumentIndex {
    private final EntityReference<BaseFileDocument> source;
    private final EntityReference<?> owner;
    private final DocumentType type;
    private final String navigationKey;

    public BasicDocumentIndex(EntityContainer<BaseFileDocument> ctr) {
        source = ctr.toReference();
        owner = ctr.getEntity().getOwner();
        type = ctr.getEntity().getType();
        navigationKey = ctr.getEntity().getNavigationKey();
    }

    public EntityReference<BaseFileDocument> getSource() {
        return source;
    }

    public EntityReference<?> getOwner() {
        return owner;
    }

    public DocumentType getType() {
        return type;
    }

    public String getNavigationKey() {
        return navigationKey;
    }
}
