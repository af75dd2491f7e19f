// Stand-in for the xtrip platform (host): sums the stored billing transactions that match the filters given.
package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.system.BillingTransaction;
import com.evtavan.xtrip.common.model.system.BillingTransactionStatus;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

public final class BillingTransactionHelper {
    private BillingTransactionHelper() {
    }

    /** The sum of the transactions matching every filter that is not null; null when none matches. */
    public static BigDecimal calculateBillingTransactionsSum(String currency, EntityReference<Organization> client,
            EntityReference<Organization> contractor, Date dateFrom, Date dateTo, BillingTransactionStatus status,
            EntityReference<BookingFile> bookingFile, String operation) {
        BigDecimal result = null;
        for (EntityContainer<BillingTransaction> ctr : EntityStorage.get().list(BillingTransaction.class)) {
            BillingTransaction t = ctr.getEntity();
            if ((currency == null || currency.equals(t.getCurrency()))
                    && (client == null || client.equals(t.getClient()))
                    && (contractor == null || contractor.equals(t.getContractor()))
                    && (dateFrom == null || (t.getDate() != null && !t.getDate().before(dateFrom)))
                    && (dateTo == null || (t.getDate() != null && !t.getDate().after(dateTo)))
                    && (status == null || status == t.getStatus())
                    && (bookingFile == null || bookingFile.equals(t.getBookingFile()))
                    && (operation == null || Objects.equals(operation, t.getOperation()))) {
                result = (result == null ? BigDecimal.ZERO : result).add(t.getAmount());
            }
        }
        return result;
    }
}
