// Stand-in for the xtrip platform (host): data kept until it expires.
package com.evtavan.xtrip.common.model.assets;

import com.evtavan.xtrip.common.model.BaseIdentity;
import com.evtavan.xtrip.common.model.EntityReference;

import java.util.Date;

public class TemporalObject extends BaseIdentity {
    private static final long serialVersionUID = 1L;
    private Date expired;
    private EntityReference<?> reference;
    private String tag;
    private byte[] data;

    public Date getExpired() {
        return expired;
    }

    public void setExpired(Date expired) {
        this.expired = expired;
    }

    public EntityReference<?> getReference() {
        return reference;
    }

    public void setReference(EntityReference<?> reference) {
        this.reference = reference;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
