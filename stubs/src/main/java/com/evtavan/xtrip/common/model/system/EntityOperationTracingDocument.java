// Stand-in for the xtrip platform (host): a document tracing one operation on an entity, in parts.
package com.evtavan.xtrip.common.model.system;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntityOperationTracingDocument extends BaseFileDocument {
    private static final long serialVersionUID = 1L;
    private Date created;
    private final List<String> parts = new ArrayList<>();

    public void setCreated(Date created) {
        this.created = created;
    }

    public List<String> getParts() {
        return parts;
    }
}
