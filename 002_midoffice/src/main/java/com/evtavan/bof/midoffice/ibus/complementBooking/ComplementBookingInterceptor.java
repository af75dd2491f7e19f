/*
 * Hooks booking-file saves to start complement processing. On a save it reopens complement when
 * new sale products appear, asks the subclass through isComplementAvailable, evaluates the rules
 * through ComplementBookingHelper, and either schedules the IBus complement route asynchronously
 * or marks the booking complete and audits why.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.async.AsyncCommand;
import com.evtavan.xtrip.common.async.AsyncCommandOption;
import com.evtavan.xtrip.common.async.AsyncExecutor;
import com.evtavan.xtrip.common.incidents.IncidentsLog;
import com.evtavan.xtrip.common.model.BaseIdentity;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.common.model.helpers.GeneralProductHelper;
import com.evtavan.xtrip.server.db.SessionCallback;
import com.evtavan.xtrip.server.db.storage.LogicalStorage;
import com.evtavan.xtrip.server.db.storage.model.EntityInterceptor;
import com.evtavan.xtrip.server.ibus.IntegrationBusFacade;
import com.evtavan.xtrip.server.model.helpers.SysLogHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Интерцептор для запуска веток IBus, выполняющих функции дополнения брони.
 */
public abstract class ComplementBookingInterceptor implements EntityInterceptor {

    private final Logger log = LoggerFactory.getLogger(getClass());

    @Override
    public double getPriority() {
        return 999.0;
    }

    public abstract boolean isComplementAvailable(BookingFile bookingFile);

    @Override
    public void onSave(SessionCallback ss, EntityContainer<?> data) {
        // Entities of any other type are ignored.
        if (!BookingFile.class.getName().equals(data.getEntityType().getName())) {
            return;
        }
        BookingFile bookingFile = (BookingFile) data.getEntity();
        EntityContainer<BookingFile> oldBookingCtr = LogicalStorage.get().getEntityStorage().getLocalOperationContext(data.toReference()).getOldCtr();
        // Returns before the flag is touched, so a booking without SELL products keeps its
        // completed value.
        if (!ComplementBookingHelper.isComplementBookingValid(bookingFile)) {
            return;
        }
        // Example: old SELL uids {p1} and new {p1, p2} reset the flag; old {p1, p2} and new {p1}
        // do not.
        if (oldBookingCtr != null && productsAdded(oldBookingCtr.getEntity(), bookingFile)) {
            bookingFile.setComplementCompleted(false);
        }
        if (!bookingFile.isComplementCompleted() && isComplementAvailable(bookingFile)) {
            try {
                Map<String, ComplementBookingData> activeHandlersDataMap = ComplementBookingHelper.getActiveHandlersDataMap(bookingFile);
                EntityReference<?> ref = data.toReference();
                if (ComplementBookingHelper.hasActiveComplementBookingHandlers(activeHandlersDataMap)) {
                    log.debug("scheduled complement booking for booking file " + data.getUid());
                    // The intersection cast makes the lambda serializable; it captures only the
                    // reference, passed under the key ComplementBookingContextProcessor reads.
                    AsyncExecutor.get().execute("complement-booking", (AsyncCommand & Serializable) () -> {
                        Map<String, Object> ctx = new HashMap<>();
                        ctx.put(IBusMidofficeContextKeys.BOOKING_FILE_REFERENCE.name(), ref);
                        IntegrationBusFacade.get().processRouteSync(
                                "midoffice:complement-booking:complement-booking", ctx);
                    }, AsyncCommandOption.STRICTLY_SINGLE_RUN);
                } else {
                    // Marks the entity being saved as complete, so the not-completed check above
                    // skips it while the flag stays set.
                    bookingFile.setComplementCompleted(true);
                    SysLogHelper.audit(ref, ComplementBookingHelper.SYS_LOG_TAG, ComplementBookingHelper.NO_ACTIVE_HANDLERS_MESSAGE);
                }
            } catch (Exception e) {
                // Failures are reported as incidents and not rethrown, so the save continues
                // without scheduling.
                IncidentsLog.reportException("complement interceptor failed", e);
            }
        }
    }

    private boolean productsAdded(BookingFile oldBooking, BookingFile newBooking) {
        List<String> oldProductUids = getProductUids(oldBooking);
        List<String> newProductUids = getProductUids(newBooking);
        // True when a new SELL uid is missing from the old list; removals never count, but a
        // product moving into SELL does.
        return !oldProductUids.containsAll(newProductUids);
    }

    private List<String> getProductUids(BookingFile booking) {
        return BookingHelper.getBaseProductsStream(booking)
                .filter((BaseProduct bp) -> GeneralProductHelper.getStatus(bp) == ProductStatus.SELL)
                .map(BaseIdentity::getUid)
                .collect(Collectors.toList());
    }

    @Override
    public void onDelete(SessionCallback ss, EntityContainer<?> data) {

    }
}
