// Stand-in for the xtrip platform (host): builds messages.
package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.common.util.TextUtil;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.stream.Collectors;

public final class MessageHelper {
    private MessageHelper() {
    }

    public static Message createMessage(String message, String details) {
        return create(MessageType.MESSAGE, message, details);
    }

    public static Message createExceptonMessage(String message, Throwable e) {
        return create(MessageType.ERROR, message, TextUtil.getExceptionStackTrace(e));
    }

    public static Message createWarningMessage(String pattern, Object... params) {
        return create(MessageType.WARNING, MessageFormat.format(pattern.replace("'", "''"), params), null);
    }

    public static String toSimpleString(Collection<Message> messages) {
        return messages.stream().map(Message::toString).collect(Collectors.joining("\n"));
    }

    static Message create(MessageType type, String message, String details) {
        Message result = new Message();
        result.setType(type);
        result.setMessage(message);
        result.setDetails(details);
        return result;
    }
}
