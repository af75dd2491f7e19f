/*
 * Merges the results of a per-reservation multicall into the parent context. Each successful
 * subroute's ancillary fee list is stored under its Reservation key. Every subroute's booking file
 * documents are re-owned by the parent booking file and collected into one set. handleException
 * stashes a MulticallException under a key private to this class. after() takes it back out and
 * uses its subroute exceptions to drop the fees of failed subroutes. Documents from failed
 * subroutes are still collected.
 */
package com.evtavan.bof.midoffice.ibus.ancillaryFees;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.midoffice.model.BaseAncillaryFee;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.MulticallException;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.system.BaseFileDocument;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookingFileReservationAncillariesMulticallAdvice extends BaseAdvice {

    /**
     * The key is derived from the class name so it cannot collide with the stash used by the
     * product-level advice.
     */
    private static final String MULTICALL_EXCEPTION_KEY = BookingFileReservationAncillariesMulticallAdvice.class.getName() + ".MulticallException";

    @Override
    public boolean handleException(Throwable e, MessageContext ctx) {
        if (e instanceof MulticallException) {
            ctx.putObject(MULTICALL_EXCEPTION_KEY, e);
        }
        return false;
    }

    @Override
    public void after(MessageContext ctx) {
        EntityContainer<BookingFile> bookingFileContainer = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
        EntityReference<BookingFile> bookingFileReference = bookingFileContainer.toReference();
        Map<?, MessageContext> mCallRes = ctx.getObject(IBusMidofficeContextKeys.RESERVATIONS_MULTICALL_RESULT);
        // The exception is removed rather than just read, so it does not linger in the context for
        // later steps.
        MulticallException mCallEx = ctx.removeObject(MULTICALL_EXCEPTION_KEY);
        Set<BaseFileDocument> documents = new HashSet<>();
        // The document set is published before the null check, so callers always find a set, empty
        // when there was no multicall result. RESERVATION_ANCILLARY_FEES is only put when results
        // exist.
        ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE_DOCUMENTS, documents);
        if (mCallRes == null) {
            return;
        }
        Map<Reservation, List<BaseAncillaryFee>> reservationAncillaryFees = new HashMap<>();
        ctx.putObject(IBusMidofficeContextKeys.RESERVATION_ANCILLARY_FEES, reservationAncillaryFees);
        for (Map.Entry<?, MessageContext> entry : mCallRes.entrySet()) {
            Object multicallKey = entry.getKey();
            MessageContext subctx = entry.getValue();
            if (mCallEx == null || !mCallEx.getSubrouteExceptions().containsKey(multicallKey)) {
                // A non-Reservation key contributes no fees, but its documents are still gathered
                // below.
                if (multicallKey instanceof Reservation) {
                    Reservation reservation = (Reservation) multicallKey;
                    List<BaseAncillaryFee> ancillaryFees = subctx.getObject(IBusMidofficeContextKeys.ANCILLARY_FEES);
                    // A null list leaves the reservation out of the map. An empty list is still
                    // stored.
                    if (ancillaryFees != null) {
                        reservationAncillaryFees.put(reservation, ancillaryFees);
                    }
                }
            }
            Collection<BaseFileDocument> docs = subctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE_DOCUMENTS);
            if (docs != null) {
                for (BaseFileDocument doc : docs) {
                    doc.setOwner(bookingFileReference);
                    // Documents go into a HashSet, so ones that compare equal across subroutes are
                    // kept once.
                    documents.add(doc);
                }
            }
        }
    }

}
