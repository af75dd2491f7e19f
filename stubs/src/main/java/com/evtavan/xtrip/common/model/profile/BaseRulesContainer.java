// Stand-in for the xtrip platform (host): an entity that holds commission rules.
package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.BaseEntity;

public abstract class BaseRulesContainer extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
