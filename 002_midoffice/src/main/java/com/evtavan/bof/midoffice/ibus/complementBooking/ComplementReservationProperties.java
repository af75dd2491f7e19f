/*
 * Gives the rule engine one reservation's sales context: agency and subagency codes, customer
 * profile, booking agent and GDS name, read once in the constructor and returned unchanged by the
 * getters. getActiveHandlersDataMap builds one per reservation and reads the reservation back
 * through getReservation to group it under the matched handlers.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.rules.standard.GdsNamePropertiesProvider;
import com.evtavan.xtrip.common.model.rules.standard.RulesHelper;
import com.evtavan.xtrip.common.model.rules.standard.SalesContextPropertiesProvider;
import com.evtavan.xtrip.common.util.EnumUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Набор свойств резервации, по которому происходит выборка активных обработчиков дополнения.
 */
public class ComplementReservationProperties implements SalesContextPropertiesProvider, GdsNamePropertiesProvider {
    private final Reservation reservation;
    private final String agencyCode;
    private final Set<String> subagencyCodes = new HashSet<>();
    private final EntityReference<Organization> client;
    private final EntityReference<Person> agent;
    private final Set<String> profileGroups = new HashSet<>();
    private final String gdsName;

    public ComplementReservationProperties(Reservation reservation) {
        this.reservation = reservation;
        // The reservation must have its booking file set; agency and customer profile come from
        // the booking, the rest from the reservation itself.
        BookingFile booking = reservation.getBookingFile();
        agencyCode = RulesHelper.getOrganizationCode(booking.getAgency());
        // Codes go into the set created with the field, so it holds only what RulesHelper adds for
        // this subagency.
        RulesHelper.addSubagencyCodes(subagencyCodes, reservation.getSubagency());
        client = booking.getCustomerProfile();
        agent = reservation.getBookingAgent();
        gdsName = EnumUtil.nameOf(reservation.getGdsName());
    }

    public Reservation getReservation() {
        return reservation;
    }

    @Override
    public String getAgencyCode() {
        return agencyCode;
    }

    @Override
    public Set<String> getSubagencyCodes() {
        return subagencyCodes;
    }

    @Override
    public EntityReference<Organization> getClient() {
        return client;
    }

    @Override
    public EntityReference<Person> getAgent() {
        return agent;
    }

    @Override
    public Set<String> getProfileGroups() {
        return profileGroups;
    }

    @Override
    public String getGdsName() {
        return gdsName;
    }
}
