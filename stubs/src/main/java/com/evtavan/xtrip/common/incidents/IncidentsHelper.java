// Stand-in for the xtrip platform (host): adds context lines to an exception's stack trace.
package com.evtavan.xtrip.common.incidents;

public final class IncidentsHelper {
    private IncidentsHelper() {
    }

    public static <T extends Throwable> T addStackTraceElement(T exception, StackTraceElement[] elements) {
        StackTraceElement[] old = exception.getStackTrace();
        StackTraceElement[] result = new StackTraceElement[old.length + elements.length];
        System.arraycopy(elements, 0, result, 0, elements.length);
        System.arraycopy(old, 0, result, elements.length, old.length);
        exception.setStackTrace(result);
        return exception;
    }

    public static StackTraceElement getContextStackTraceElement(String name, String value) {
        return new StackTraceElement("<<Context>>", name, value, -1);
    }
}
