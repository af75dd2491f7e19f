/*
 * Deletes stored documents of the configured types that belong to the reservation in the context
 * or to its products. configure parses the comma-separated document-types parameter into
 * documentTypes. process then fetches the booking file's document indexes of those types. It
 * deletes the source entity of each index whose navigation key is the reservation uid or one of
 * its product uids, and leaves indexes of other reservations in the same booking file alone.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.helpers.BookingFileHelper;
import com.evtavan.xtrip.common.model.system.BasicDocumentIndex;
import com.evtavan.xtrip.common.model.system.DocumentType;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Процессор для удаления документов для бронирования.
 */
public class DeleteReservationDocsProcessor extends BaseProcessor {

    private final List<DocumentType> documentTypes=new ArrayList<>();

    @Override
    public void configure(Map<String, String> parameters) {
        super.configure(parameters);
        String docTypes=parameters.get("document-types");
        if(TextUtil.isBlank(docTypes)) {
            throw Xeption.forDeveloper("no param 'document-types'");
        }
        // Each name must match a DocumentType constant exactly, spaces included, or valueOf throws
        // IllegalArgumentException. A value such as "," splits into no names, which the empty
        // check below rejects.
        for(String name: docTypes.split(",")){
            documentTypes.add(DocumentType.valueOf(name));
        }
        if(documentTypes.isEmpty()) {
            throw Xeption.forDeveloper("no document types");
        }
    }

    @Override
    public void process(MessageContext ctx) throws Exception {
        EntityContainer<BookingFile> bookingCtr=ctx.getMandatoryObject(
                IBusMidofficeContextKeys.BOOKING_FILE);
        Reservation reservation=ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        List<String> uids=new ArrayList<>();
        // Navigation keys to keep: the reservation uid plus the uid of every product of the
        // reservation.
        uids.add(reservation.getUid());
        reservation.getProducts().forEach(bp -> {uids.add(bp.getUid());});
        List<BasicDocumentIndex> docIndexes=BookingFileHelper.findBookingDocumentIndexes(bookingCtr.toReference(), documentTypes);
        for(BasicDocumentIndex idx: docIndexes){
            if(!uids.contains(idx.getNavigationKey())){
                continue;
            }
            EntityStorage.get().delete(EntityStorage.get().resolve(idx.getSource()));
        }
    }
}
