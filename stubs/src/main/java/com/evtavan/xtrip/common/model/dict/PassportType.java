// Stand-in for the xtrip platform (host): kinds of identity documents.
package com.evtavan.xtrip.common.model.dict;

public enum PassportType {
    INTERNAL, FOREIGN, BIRTH_CERTIFICATE, MILITARY
}
