/*
 * Turns a fully qualified class name into the names of its enum constants, in declaration order,
 * for REST documentation. A class that is not an enum gives an empty list. A class that cannot be
 * loaded is reported to the incident log and also gives an empty list. PassportType names are
 * further filtered against the application configuration.
 */
package com.evtavan.bof.midoffice.rest;

import com.evtavan.xtrip.common.incidents.IncidentsLog;
import com.evtavan.xtrip.common.model.dict.PassportType;
import com.evtavan.xtrip.common.rest.RestDocsEnumItemsProvider;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.model.licence2.AppConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class RestDocsEnumItemsProviderImpl implements RestDocsEnumItemsProvider {

    @Override
    public List<String> getEnumItems(String className) {
        List<String> result = new ArrayList<>();
        try {
            Class<?> clazz = Class.forName(className);
            if(!clazz.isEnum()){
                return result;
            }
            result.addAll(
                    Arrays.stream(clazz.getEnumConstants())
                            .map(e->((Enum<?>)e).name())
                            .collect(Collectors.toList()));
        } catch (Exception e) {
            IncidentsLog.reportException("RestDocsEnumItemsProvider exception", e);
            // This empty list is immutable, unlike the mutable one returned above for non-enum
            // classes.
            return Collections.emptyList();
        }
        // The match is against the exact binary name, so only that class name turns on the
        // filtering below.
        if(!PassportType.class.getName().equals(className)){
            return result;
        }
        // only passport types enabled in the application configuration are listed
        result.removeIf(e->AppConfiguration.get().getPassportTypes().stream().noneMatch(p-> TextUtil.equals(e, p.name(), false)));

        return result;
    }
}
