// Stand-in for the xtrip platform (host): identity by a random uid, equal by class and uid.
package com.evtavan.xtrip.common.model;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

public abstract class BaseIdentity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uid = UUID.randomUUID().toString();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && Objects.equals(uid, ((BaseIdentity) obj).uid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass().getName(), uid);
    }
}
