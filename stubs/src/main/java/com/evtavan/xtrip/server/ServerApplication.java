// Stand-in for the xtrip platform (host): the running server and its configuration (the host fills it).
package com.evtavan.xtrip.server;

import java.util.Properties;

public class ServerApplication {
    private final Properties configuration = new Properties();

    public Properties getConfiguration() {
        return configuration;
    }
}
