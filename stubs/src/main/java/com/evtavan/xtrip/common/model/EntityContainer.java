// Stand-in for the xtrip platform (host): an entity with its version data; its uid is the entity's.
package com.evtavan.xtrip.common.model;

import java.io.Serializable;

public class EntityContainer<T extends BaseEntity> implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Class<T> entityType;
    private T entity;
    private VersionInfo versionInfo = new VersionInfo();

    public EntityContainer(Class<T> entityType) {
        this.entityType = entityType;
        try {
            this.entity = entityType.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw Xeption.forDeveloper("can't create {0}", entityType.getName(), e);
        }
    }

    public EntityContainer(Class<T> entityType, String uid) {
        this(entityType);
        entity.setUid(uid);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseEntity> EntityContainer<T> create(T entity) {
        EntityContainer<T> result = new EntityContainer<>((Class<T>) entity.getClass());
        result.entity = entity;
        return result;
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    public String getUid() {
        return entity.getUid();
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public EntityReference<T> toReference() {
        return new EntityReference<>(entityType, entity.getUid(), String.valueOf(entity));
    }
}
