// Stand-in for the xtrip platform (host): the plain mail service: records what it is given, sends nothing.
package com.evtavan.xtrip.server.model.mail;

import com.evtavan.xtrip.common.model.mail.MailAddress;
import com.evtavan.xtrip.common.model.mail.MailDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordingMailSender implements MailSender {
    private final boolean enabled;
    private final MailAddress from = new MailAddress();
    private final MailAddress admin = new MailAddress();
    private final List<MailDocument> sent = Collections.synchronizedList(new ArrayList<>());

    public RecordingMailSender(boolean enabled, String fromAddress, String adminAddress) {
        this.enabled = enabled;
        from.setAddress(fromAddress);
        admin.setAddress(adminAddress);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public MailAddress getDefaultFromAddress() {
        return from;
    }

    @Override
    public MailAddress getAdminAddress() {
        return admin;
    }

    @Override
    public void send(MailDocument mail) {
        sent.add(mail);
    }

    public List<MailDocument> getSent() {
        return sent;
    }
}
