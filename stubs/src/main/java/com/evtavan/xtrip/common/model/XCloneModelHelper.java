// Stand-in for the xtrip platform (host): copies a container into another, deep.
package com.evtavan.xtrip.common.model;

import com.evtavan.xtrip.common.util.XCloneHelper;

public final class XCloneModelHelper {
    private XCloneModelHelper() {
    }

    /** Copies the entity and version data of source into target; the uid is kept unless newUid. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseEntity> void copy(EntityContainer<T> source, EntityContainer<T> target, boolean newUid) {
        T entity = (T) XCloneHelper.clone(source.getEntity());
        if (newUid) {
            entity.setUid(java.util.UUID.randomUUID().toString());
        }
        target.setEntity(entity);
        target.setVersionInfo((VersionInfo) XCloneHelper.clone(source.getVersionInfo()));
    }
}
