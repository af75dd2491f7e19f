// Stand-in for the xtrip platform (host): roles of an organization.
package com.evtavan.xtrip.common.model.profile;

public enum OrganizationType {
    AGENCY, CORPORATE_CLIENT, SUPPLIER
}
