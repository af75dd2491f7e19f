// Stand-in for the xtrip platform (host): the parties that the platform's test booking files are sold by.
package com.evtavan.xtrip.server.model.test;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.SalesPoint;

import java.util.UUID;

public final class TestBookingFileBuilder {
    public static final EntityReference<Organization> agency = new EntityReference<>(Organization.class, UUID.randomUUID().toString(), "test agency");
    public static final EntityReference<Organization> subagency = new EntityReference<>(Organization.class, UUID.randomUUID().toString(), "test subagency");
    public static final EntityReference<Organization> client = new EntityReference<>(Organization.class, UUID.randomUUID().toString(), "test client");
    public static final EntityReference<Person> agencyAgent = new EntityReference<>(Person.class, UUID.randomUUID().toString(), "test agent");
    public static final EntityReference<SalesPoint> agencySalesPoint = new EntityReference<>(SalesPoint.class, UUID.randomUUID().toString(), "test sales point");

    private TestBookingFileBuilder() {
    }
}
