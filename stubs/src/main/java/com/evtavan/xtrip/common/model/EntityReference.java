// Stand-in for the xtrip platform (host): a reference to a stored entity: type, uid and caption, equal by type and uid.
package com.evtavan.xtrip.common.model;

import java.io.Serializable;
import java.util.Objects;

public class EntityReference<T extends BaseEntity> implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Class<T> type;
    private final String uid;
    private final String caption;

    public EntityReference(Class<T> type, String uid, String caption) {
        this.type = type;
        this.uid = uid;
        this.caption = caption;
    }

    public Class<T> getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getCaption() {
        return caption;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EntityReference)) {
            return false;
        }
        EntityReference<?> other = (EntityReference<?>) obj;
        return Objects.equals(type, other.type) && Objects.equals(uid, other.uid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, uid);
    }

    @Override
    public String toString() {
        return caption != null ? caption : type.getSimpleName() + "#" + uid;
    }
}
