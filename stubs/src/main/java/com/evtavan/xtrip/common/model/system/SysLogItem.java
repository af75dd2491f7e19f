// Stand-in for the xtrip platform (host): one system-log entry of an entity.
package com.evtavan.xtrip.common.model.system;

import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;

public class SysLogItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private final EntityReference<?> reference;
    private final String tag;
    private final Message message;

    public SysLogItem(EntityReference<?> reference, String tag, Message message) {
        this.reference = reference;
        this.tag = tag;
        this.message = message;
    }

    public EntityReference<?> getReference() {
        return reference;
    }

    public String getTag() {
        return tag;
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "[" + tag + "] " + reference + ": " + message;
    }
}
