// Stand-in for the xtrip platform (host): a stored document with content, owned by an entity.
package com.evtavan.xtrip.common.model.system;

import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityReference;

public abstract class BaseFileDocument extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String name;
    private String title;
    private DocumentType type;
    private ContentType contentType;
    private byte[] content;
    private String navigationKey;
    private EntityReference<?> owner;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DocumentType getType() {
        return type;
    }

    public void setType(DocumentType type) {
        this.type = type;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getNavigationKey() {
        return navigationKey;
    }

    public void setNavigationKey(String navigationKey) {
        this.navigationKey = navigationKey;
    }

    public EntityReference<?> getOwner() {
        return owner;
    }

    public void setOwner(EntityReference<?> owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        return name;
    }
}
