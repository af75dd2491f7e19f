// Stand-in for the xtrip platform (host): content types of documents and mail parts.
package com.evtavan.xtrip.common.model.system;

public enum ContentType {
    TEXT, XML
}
