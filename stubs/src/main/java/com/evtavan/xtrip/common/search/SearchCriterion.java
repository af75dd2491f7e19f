// Stand-in for the xtrip platform (host): one condition of a search: property, operation, value.
package com.evtavan.xtrip.common.search;

import java.util.Collection;
import java.util.Objects;

public class SearchCriterion {
    public enum Operation { EQ, CONTAINS, GE, LE }

    private final String property;
    private final Operation operation;
    private final Object value;

    private SearchCriterion(String property, Operation operation, Object value) {
        this.property = property;
        this.operation = operation;
        this.value = value;
    }

    public static SearchCriterion eq(String property, Object value) {
        return new SearchCriterion(property, Operation.EQ, value);
    }

    public static SearchCriterion contains(String property, Object value) {
        return new SearchCriterion(property, Operation.CONTAINS, value);
    }

    public static SearchCriterion ge(String property, Object value) {
        return new SearchCriterion(property, Operation.GE, value);
    }

    public static SearchCriterion le(String property, Object value) {
        return new SearchCriterion(property, Operation.LE, value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    boolean matches(Object index) {
        Object actual = SearchQuery.read(index, property);
        switch (operation) {
            case EQ:
                return Objects.equals(actual, value);
            case CONTAINS:
                return actual instanceof Collection && ((Collection<?>) actual).contains(value);
            case GE:
                return actual != null && ((Comparable) actual).compareTo(value) >= 0;
            default:
                return actual != null && ((Comparable) actual).compareTo(value) <= 0;
        }
    }
}
