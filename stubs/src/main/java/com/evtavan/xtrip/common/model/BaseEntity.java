// Stand-in for the xtrip platform (host): base of every stored entity.
package com.evtavan.xtrip.common.model;

public abstract class BaseEntity extends BaseIdentity {
    private static final long serialVersionUID = 1L;
}
