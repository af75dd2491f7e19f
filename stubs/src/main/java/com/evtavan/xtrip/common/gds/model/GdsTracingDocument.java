// Stand-in for the xtrip platform (host): a stored trace of GDS calls, in parts.
package com.evtavan.xtrip.common.gds.model;

import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.system.BaseSystemSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GdsTracingDocument extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String name;
    private EntityReference<BaseSystemSettings> settings;
    private Date created;
    private final List<GdsTracingDocumentPart> parts = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSettings(EntityReference<BaseSystemSettings> settings) {
        this.settings = settings;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public List<GdsTracingDocumentPart> getParts() {
        return parts;
    }

    @Override
    public String toString() {
        return name;
    }
}
