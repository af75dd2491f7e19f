// Stand-in for the xtrip platform (host): the server's mail service (published by the host).
package com.evtavan.xtrip.server.model.mail;

import com.evtavan.xtrip.common.model.mail.MailAddress;
import com.evtavan.xtrip.common.model.mail.MailDocument;

public interface MailSender {
    boolean isEnabled();

    MailAddress getDefaultFromAddress();

    MailAddress getAdminAddress();

    void send(MailDocument mail);
}
