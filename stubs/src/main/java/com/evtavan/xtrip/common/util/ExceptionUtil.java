// Stand-in for the xtrip platform (host): an exception's stack trace as text.
package com.evtavan.xtrip.common.util;

public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    public static String getExceptionStackTrace(Throwable e) {
        return TextUtil.getExceptionStackTrace(e);
    }
}
