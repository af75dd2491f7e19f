// Stand-in for the xtrip platform (host): message severities.
package com.evtavan.xtrip.common.model.system;

public enum MessageType {
    MESSAGE, WARNING, ERROR
}
