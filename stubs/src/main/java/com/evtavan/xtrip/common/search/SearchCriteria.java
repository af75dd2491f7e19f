// Stand-in for the xtrip platform (host): the conditions of a search, all of which must hold.
package com.evtavan.xtrip.common.search;

import java.util.ArrayList;
import java.util.List;

public class SearchCriteria {
    private final List<SearchCriterion> criterions = new ArrayList<>();

    public List<SearchCriterion> getCriterions() {
        return criterions;
    }
}
