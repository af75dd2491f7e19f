// Stand-in for the xtrip platform (host): builds messages from a pattern, with an exception's trace as details.
package com.evtavan.xtrip.common.model.standard.helpers;

import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.common.util.TextUtil;

import java.text.MessageFormat;

public final class MessagesHelper {
    private MessagesHelper() {
    }

    public static Message createMessage(MessageType type, String message, Object... params) {
        return createMessage(type, message, null, params);
    }

    public static Message createMessage(MessageType type, String message, Throwable e, Object... params) {
        Message result = new Message();
        result.setType(type);
        result.setMessage(MessageFormat.format(message.replace("'", "''"), params));
        result.setDetails(e != null ? TextUtil.getExceptionStackTrace(e) : null);
        return result;
    }
}
