// Stand-in for the xtrip platform (host): a plain stored document.
package com.evtavan.xtrip.common.model.system;

public class Document extends BaseFileDocument {
    private static final long serialVersionUID = 1L;
}
