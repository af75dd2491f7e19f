// Stand-in for the xtrip platform (host): booking-file lookups in the storage.
package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.system.BasicDocumentIndex;
import com.evtavan.xtrip.common.model.system.DocumentType;
import com.evtavan.xtrip.common.search.SearchQuery;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public final class BookingFileHelper {
    private BookingFileHelper() {
    }

    /** The indexes of the stored documents of the booking file that have one of the types. */
    public static List<BasicDocumentIndex> findBookingDocumentIndexes(EntityReference<BookingFile> bookingFile, Collection<DocumentType> types) {
        return EntityStorage.get().search(BasicDocumentIndex.class, new SearchQuery()).getData().stream()
                .filter(idx -> bookingFile.equals(idx.getOwner()) && types.contains(idx.getType()))
                .collect(Collectors.toList());
    }
}
