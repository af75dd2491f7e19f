// Stand-in for the xtrip platform (host): a GDS account; each GDS plug-in has its own account class.
package com.evtavan.xtrip.common.gds.model;

import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.dict.GdsName;

public abstract class BaseGdsAccount extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String name;
    private GdsName gds;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GdsName getGds() {
        return gds;
    }

    public void setGds(GdsName gds) {
        this.gds = gds;
    }

    @Override
    public String toString() {
        return name;
    }
}
