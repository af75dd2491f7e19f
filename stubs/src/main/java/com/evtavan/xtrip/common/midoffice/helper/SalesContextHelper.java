// Stand-in for the xtrip platform (host): sales point questions.
package com.evtavan.xtrip.common.midoffice.helper;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.SalesPoint;

public final class SalesContextHelper {
    private SalesContextHelper() {
    }

    public static EntityReference<Organization> getOnlineAgency(SalesPoint salesPoint) {
        return salesPoint.getOnlineAgency();
    }
}
