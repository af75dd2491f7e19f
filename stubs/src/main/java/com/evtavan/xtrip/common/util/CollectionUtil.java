// Stand-in for the xtrip platform (host): collection helpers.
package com.evtavan.xtrip.common.util;

import com.evtavan.xtrip.common.model.BaseIdentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static <T extends BaseIdentity> T find(Collection<T> items, String uid) {
        for (T item : items) {
            if (item.getUid().equals(uid)) {
                return item;
            }
        }
        return null;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> items) {
        return !isEmpty(items);
    }

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static List<String> getUids(Collection<? extends BaseIdentity> items) {
        List<String> result = new ArrayList<>();
        if (items != null) {
            items.forEach(item -> result.add(item.getUid()));
        }
        return result;
    }
}
