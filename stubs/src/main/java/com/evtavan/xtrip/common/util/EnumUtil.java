// Stand-in for the xtrip platform (host): enum helpers.
package com.evtavan.xtrip.common.util;

public final class EnumUtil {
    private EnumUtil() {
    }

    public static <E extends Enum<E>> E fromNameSafe(Class<E> cls, String name, E defaultValue) {
        for (E item : cls.getEnumConstants()) {
            if (item.name().equals(name)) {
                return item;
            }
        }
        return defaultValue;
    }

    public static String nameOf(Enum<?> value) {
        return value != null ? value.name() : null;
    }
}
