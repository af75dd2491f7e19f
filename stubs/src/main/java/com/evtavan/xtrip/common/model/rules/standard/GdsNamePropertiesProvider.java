// Stand-in for the xtrip platform (host): rule properties of a GDS.
package com.evtavan.xtrip.common.model.rules.standard;

public interface GdsNamePropertiesProvider {
    String getGdsName();
}
