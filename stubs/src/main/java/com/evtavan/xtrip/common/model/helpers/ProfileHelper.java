// Stand-in for the xtrip platform (host): profile questions answered from the stored organizations.
package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Organization;

public final class ProfileHelper {
    private ProfileHelper() {
    }

    public static boolean isRetailProfile(EntityReference<Organization> ref) {
        EntityContainer<Organization> ctr = EntityStorage.get().resolve(ref);
        return ctr != null && isRetailProfile(ctr.getEntity());
    }

    public static boolean isRetailProfile(Organization organization) {
        return organization.isRetail();
    }
}
