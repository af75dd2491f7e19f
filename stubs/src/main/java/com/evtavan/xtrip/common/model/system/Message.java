// Stand-in for the xtrip platform (host): a message of a run: type, text and details.
package com.evtavan.xtrip.common.model.system;

import java.io.Serializable;

public class Message implements Serializable {
    private static final long serialVersionUID = 1L;
    private MessageType type;
    private String message;
    private String details;

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return type + ": " + message + (details != null ? " (" + details + ")" : "");
    }
}
