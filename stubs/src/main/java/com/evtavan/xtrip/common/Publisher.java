// Stand-in for the xtrip platform (host): a plug-in part that publishes its services when the host starts.
package com.evtavan.xtrip.common;

public interface Publisher {
    void publish() throws Exception;
}
