// Stand-in for the xtrip platform (host): the index objects a search found.
package com.evtavan.xtrip.common.search;

import java.util.List;

public class SearchResult<T> {
    private final List<T> data;

    public SearchResult(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }
}
