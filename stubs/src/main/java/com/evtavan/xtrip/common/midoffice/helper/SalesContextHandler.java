// Stand-in for the xtrip platform (host): builds the sales context of a reservation from it and its booking file.
package com.evtavan.xtrip.common.midoffice.helper;

import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.profile.Person;

public class SalesContextHandler {
    private static final SalesContextHandler INSTANCE = new SalesContextHandler();
    private static final EntityReference<Person> SUPER_USER = new EntityReference<>(Person.class, "super-user", "super user");

    public static SalesContextHandler get() {
        return INSTANCE;
    }

    /** The agent that stands for the system itself. */
    public static EntityReference<Person> superUser() {
        return SUPER_USER;
    }

    public SalesContext createSalesContext(Reservation reservation) {
        SalesContext result = new SalesContext();
        if (reservation.getBookingFile() != null) {
            result.setAgency(reservation.getBookingFile().getAgency());
            result.setClient(reservation.getBookingFile().getCustomerProfile());
        }
        result.setSubagency(reservation.getSubagency());
        result.setAgent(reservation.getBookingAgent());
        result.setSalesPoint(reservation.getSalesPoint());
        return result;
    }
}
