// Stand-in for the xtrip platform (host): a mail to send.
package com.evtavan.xtrip.common.model.mail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MailDocument implements Serializable {
    private static final long serialVersionUID = 1L;
    private MailAddress from;
    private final List<MailAddress> to = new ArrayList<>();
    private String subject;
    private boolean important;
    private MailPart body;
    private final List<MailPart> attachments = new ArrayList<>();

    public MailAddress getFrom() {
        return from;
    }

    public void setFrom(MailAddress from) {
        this.from = from;
    }

    public List<MailAddress> getTo() {
        return to;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public MailPart getBody() {
        return body;
    }

    public void setBody(MailPart body) {
        this.body = body;
    }

    public List<MailPart> getAttachments() {
        return attachments;
    }
}
