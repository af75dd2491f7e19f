// Stand-in for the xtrip platform (host): a part of a mail: content type and data.
package com.evtavan.xtrip.common.model.mail;

import com.evtavan.xtrip.common.model.system.ContentType;

import java.io.Serializable;

public class MailPart implements Serializable {
    private static final long serialVersionUID = 1L;
    private ContentType contentType;
    private byte[] data;

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
