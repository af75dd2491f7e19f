// Stand-in for the xtrip platform (host): two values of one type.
package com.evtavan.xtrip.common.util;

import java.io.Serializable;

public class Pair<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private final T first;
    private final T second;

    public Pair(T first, T second) {
        this.first = first;
        this.second = second;
    }

    public T getFirst() {
        return first;
    }

    public T getSecond() {
        return second;
    }
}
