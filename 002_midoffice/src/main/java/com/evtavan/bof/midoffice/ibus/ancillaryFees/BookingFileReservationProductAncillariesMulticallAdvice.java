/*
 * Merges the results of a multicall into the parent context, collecting product-to-fees maps
 * instead of per-reservation lists. Each successful subroute's PRODUCT_ANCILLARY_FEES map is
 * merged into one map. Every subroute's booking file documents are re-owned by the parent booking
 * file and collected into one set. handleException stashes a MulticallException under a key
 * private to this class. after() removes it and skips the fee maps of subroutes listed in its
 * subroute exceptions, while still collecting their documents.
 */
package com.evtavan.bof.midoffice.ibus.ancillaryFees;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.midoffice.model.BaseAncillaryFee;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.MulticallException;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.system.BaseFileDocument;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookingFileReservationProductAncillariesMulticallAdvice extends BaseAdvice {

    /**
     * The key is tied to this class so it cannot collide with the stash used by the
     * reservation-level advice.
     */
    private static final String MULTICALL_EXCEPTION_KEY = BookingFileReservationProductAncillariesMulticallAdvice.class.getName() + ".MulticallException";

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
        // The exception is removed rather than just read, so it does not survive into later steps.
        MulticallException mCallEx = ctx.removeObject(MULTICALL_EXCEPTION_KEY);
        Set<BaseFileDocument> documents = new HashSet<>();
        // The document set is published even when there is no multicall result.
        // PRODUCT_ANCILLARY_FEES is only put when results exist.
        ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE_DOCUMENTS, documents);
        if (mCallRes == null) {
            return;
        }
        Map<BaseProduct, List<BaseAncillaryFee>> productAncillaryFees = new HashMap<>();
        ctx.putObject(IBusMidofficeContextKeys.PRODUCT_ANCILLARY_FEES, productAncillaryFees);
        for (Map.Entry<?, MessageContext> entry : mCallRes.entrySet()) {
            Object multicallKey = entry.getKey();
            MessageContext subctx = entry.getValue();
            if (mCallEx == null || !mCallEx.getSubrouteExceptions().containsKey(multicallKey)) {
                Map<BaseProduct, List<BaseAncillaryFee>> mcProductFees = subctx.getObject(IBusMidofficeContextKeys.PRODUCT_ANCILLARY_FEES);
                if (mcProductFees != null) {
                    // putAll overwrites on a shared product key: if two subroutes return the same
                    // product, the entry visited later wins.
                    productAncillaryFees.putAll(mcProductFees);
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
