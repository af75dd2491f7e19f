// Stand-in for the xtrip platform (host): the platform's unchecked exception, with a message for developer, admin or end user.
package com.evtavan.xtrip.common.model;

import java.text.MessageFormat;

public class Xeption extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public enum Audience { DEVELOPER, ADMIN, END_USER }

    private final Audience audience;
    private final EndUserMessage endUserMessage;

    protected Xeption(String message, Audience audience, EndUserMessage endUserMessage, Throwable cause) {
        super(message, cause);
        this.audience = audience;
        this.endUserMessage = endUserMessage;
    }

    public Xeption(String message) {
        this(message, Audience.DEVELOPER, null, null);
    }

    private static Xeption create(Audience audience, String pattern, Object[] params) {
        Throwable cause = params.length > 0 && params[params.length - 1] instanceof Throwable ? (Throwable) params[params.length - 1] : null;
        String message = MessageFormat.format(pattern.replace("'", "''"), params);
        return new Xeption(message, audience, audience == Audience.END_USER ? new EndUserMessage(pattern, params) : null, cause);
    }

    public static Xeption forDeveloper(String pattern, Object... params) {
        return create(Audience.DEVELOPER, pattern, params);
    }

    public static Xeption forAdmin(String pattern, Object... params) {
        return create(Audience.ADMIN, pattern, params);
    }

    public static Xeption forEndUser(String pattern, Object... params) {
        return create(Audience.END_USER, pattern, params);
    }

    public Audience getAudience() {
        return audience;
    }

    public EndUserMessage getEndUserMessage() {
        return endUserMessage;
    }

    /** The message shown to the end user: its key and parameters. */
    public static class EndUserMessage implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private final String key;
        private final Object[] params;

        public EndUserMessage(String key, Object[] params) {
            this.key = key;
            this.params = params;
        }

        public String getKey() {
            return key;
        }

        public Object[] getParams() {
            return params;
        }
    }
}
