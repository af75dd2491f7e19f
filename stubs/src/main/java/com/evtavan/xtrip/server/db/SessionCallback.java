// Stand-in for the xtrip platform (host): the storage session a save runs in.
package com.evtavan.xtrip.server.db;

public interface SessionCallback {
}
