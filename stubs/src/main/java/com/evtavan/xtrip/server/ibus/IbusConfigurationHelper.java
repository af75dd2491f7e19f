// Stand-in for the xtrip platform (host): reads component parameters.
package com.evtavan.xtrip.server.ibus;

import java.util.Map;

public final class IbusConfigurationHelper {
    private IbusConfigurationHelper() {
    }

    public static String getOptionalParameter(Map<String, String> parameters, String name, String defaultValue) {
        String value = parameters.get(name);
        return value != null ? value : defaultValue;
    }
}
