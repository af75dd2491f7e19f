// Stand-in for the xtrip platform (host): rule properties of a sales context.
package com.evtavan.xtrip.common.model.rules.standard;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Person;

import java.util.Set;

public interface SalesContextPropertiesProvider {
    String getAgencyCode();

    Set<String> getSubagencyCodes();

    EntityReference<Organization> getClient();

    EntityReference<Person> getAgent();

    Set<String> getProfileGroups();
}
