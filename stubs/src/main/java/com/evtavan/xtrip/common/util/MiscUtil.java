// Stand-in for the xtrip platform (host): small helpers: equality, comparison, dates, locales.
package com.evtavan.xtrip.common.util;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

public final class MiscUtil {
    private static final AtomicLong LAST_TIMESTAMP = new AtomicLong();

    private MiscUtil() {
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** Equality where two nulls count as equal only when nullsEqual. */
    public static boolean equals(Object a, Object b, boolean nullsEqual) {
        return a == null && b == null ? nullsEqual : Objects.equals(a, b);
    }

    /** Nulls first. */
    public static <T extends Comparable<T>> int compare(T a, T b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    /** Whether the date lies in the range; a missing bound is open. */
    public static boolean isBetween(Date start, Date end, Date date) {
        return (start == null || !date.before(start)) && (end == null || !date.after(end));
    }

    public static BigDecimal guarded(BigDecimal value) {
        return value != null ? value : BigDecimal.ZERO;
    }

    public static String guarded(String value) {
        return value != null ? value : "";
    }

    public static Date clearTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /** The value for the locale, then for its language. */
    public static String findByLocale(Map<String, String> values, Locale locale) {
        String result = values.get(locale.toString());
        return result != null ? result : values.get(locale.getLanguage());
    }

    /** The current time in milliseconds, never the same twice. */
    public static long getTimestamp() {
        return LAST_TIMESTAMP.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    }

    public static boolean isTrue(String value) {
        return Boolean.parseBoolean(value);
    }

    public static String toString(Object value) {
        return value != null ? value.toString() : null;
    }
}
