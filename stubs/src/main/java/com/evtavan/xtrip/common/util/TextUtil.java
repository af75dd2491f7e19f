// Stand-in for the xtrip platform (host): text helpers.
package com.evtavan.xtrip.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean nonBlank(String value) {
        return !isBlank(value);
    }

    public static boolean equals(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == b;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    public static String buildFullNumber(CompositeNumber number) {
        return isBlank(number.getPrefix()) ? number.getNumber() : number.getPrefix() + "-" + number.getNumber();
    }

    public static String getExceptionStackTrace(Throwable e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
