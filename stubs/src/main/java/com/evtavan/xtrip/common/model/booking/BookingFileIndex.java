// Stand-in for the xtrip platform (host): search index of stored booking files.
package com.evtavan.xtrip.common.model.booking;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.util.TextUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class BookingFileIndex {
    public enum Property { gdsNames, agency, client, subagency, createDate, fullNumber }

    private final Set<GdsName> gdsNames = new HashSet<>();
    private final EntityReference<Organization> agency;
    private final EntityReference<Organization> client;
    private final EntityReference<Organization> subagency;
    private final Date createDate;
    private final String fullNumber;
    private final EntityReference<BookingFile> source;

    public BookingFileIndex(EntityContainer<BookingFile> ctr) {
        BookingFile bookingFile = ctr.getEntity();
        bookingFile.getReservations().forEach(r -> gdsNames.add(r.getGdsName()));
        agency = bookingFile.getAgency();
        client = bookingFile.getCustomerProfile();
        subagency = BookingHelper.getSubagency(bookingFile);
        createDate = bookingFile.getCreateDate();
        fullNumber = TextUtil.buildFullNumber(bookingFile);
        source = ctr.toReference();
    }

    public Set<GdsName> getGdsNames() {
        return gdsNames;
    }

    public EntityReference<Organization> getAgency() {
        return agency;
    }

    public EntityReference<Organization> getClient() {
        return client;
    }

    public EntityReference<Organization> getSubagency() {
        return subagency;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getFullNumber() {
        return fullNumber;
    }

    public EntityReference<BookingFile> getSource() {
        return source;
    }
}
