// Stand-in for the xtrip platform (host): the server's application configuration: the passport types in use (a list the host sets).
package com.evtavan.xtrip.server.model.licence2;

import com.evtavan.xtrip.common.model.dict.PassportType;

import java.util.ArrayList;
import java.util.List;

public class AppConfiguration {
    private static final AppConfiguration INSTANCE = new AppConfiguration();
    private final List<PassportType> passportTypes = new ArrayList<>();

    public static AppConfiguration get() {
        return INSTANCE;
    }

    public List<PassportType> getPassportTypes() {
        return passportTypes;
    }
}
