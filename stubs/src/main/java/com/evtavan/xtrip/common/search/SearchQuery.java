// Stand-in for the xtrip platform (host): a search over index objects.
package com.evtavan.xtrip.common.search;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SearchQuery {
    private final SearchCriteria criteria = new SearchCriteria();
    private final List<String> preferredProperties = new ArrayList<>();

    public SearchCriteria getCriteria() {
        return criteria;
    }

    public List<String> getPreferredProperties() {
        return preferredProperties;
    }

    public boolean matches(Object index) {
        return criteria.getCriterions().stream().allMatch(c -> c.matches(index));
    }

    /** Reads an index property by its getter. */
    @SuppressWarnings("unchecked")
    public static <T> T read(Object index, String property) {
        try {
            Method getter = index.getClass().getMethod("get" + Character.toUpperCase(property.charAt(0)) + property.substring(1));
            return (T) getter.invoke(index);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no property " + property + " in " + index.getClass().getName(), e);
        }
    }
}
