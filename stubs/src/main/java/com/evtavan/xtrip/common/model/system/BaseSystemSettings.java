// Stand-in for the xtrip platform (host): stored system settings found by a compound key.
package com.evtavan.xtrip.common.model.system;

import com.evtavan.xtrip.common.model.BaseEntity;

public abstract class BaseSystemSettings extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String compoundKey;

    public String getCompoundKey() {
        return compoundKey;
    }

    public void setCompoundKey(String compoundKey) {
        this.compoundKey = compoundKey;
    }
}
