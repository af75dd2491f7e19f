// Stand-in for the xtrip platform (host): organization codes for rule properties.
package com.evtavan.xtrip.common.model.rules.standard;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Organization;

import java.util.Set;

public final class RulesHelper {
    private RulesHelper() {
    }

    public static String getOrganizationCode(EntityReference<Organization> ref) {
        EntityContainer<Organization> ctr = EntityStorage.get().resolve(ref);
        return ctr != null ? ctr.getEntity().getCode() : null;
    }

    /** Adds the code of the subagency and of each organization above it. */
    public static void addSubagencyCodes(Set<String> codes, EntityReference<Organization> subagency) {
        EntityContainer<Organization> ctr = EntityStorage.get().resolve(subagency);
        while (ctr != null && codes.add(ctr.getEntity().getCode())) {
            ctr = EntityStorage.get().resolve(ctr.getEntity().getParent());
        }
    }
}
