/*
 * Reads the booking file from the message context and picks a client and contractor organization
 * pair. It finds the client's credit-limit entry for that contractor and sums the billing
 * transactions between the two organizations twice: once for active transactions only, and once
 * without a status filter. It then writes a formatted summary to the system audit log under the
 * "balance" category, attached to the booking file. Any failure after the booking file is fetched
 * is logged and audited as an exception message instead of propagating. The fetch at the top sits
 * outside the try block, so anything it throws reaches the caller.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.helpers.BillingTransactionHelper;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.common.model.helpers.MessageHelper;
import com.evtavan.xtrip.common.model.helpers.ProfileHelper;
import com.evtavan.xtrip.common.model.profile.CreditLimitInfo;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.system.BillingTransactionStatus;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.helpers.SysLogHelper;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Расчет баланса и запись информации по балансу в системный журнал.
 */
public class LogBalanceProcessor extends BaseProcessor {
    @SuppressWarnings({"ConstantConditions"})
    @Override
    public void process(MessageContext ctx) throws Exception {
        EntityContainer<BookingFile> bookingFileCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
        try {
            BookingFile bookingFile = bookingFileCtr.getEntity();
            EntityReference<Organization> customerRef = bookingFile.getCustomerProfile();
            EntityReference<Organization> clientRef;
            EntityReference<Organization> contractorRef;
            //Нас интересует кредит перед агентством или привилегированной компанией.
            boolean isClient = !ProfileHelper.isRetailProfile(customerRef);
            if (isClient) {
                clientRef = customerRef;
                contractorRef = BookingHelper.getSubagency(bookingFile);
            } else {
                clientRef = BookingHelper.getSubagency(bookingFile);
                contractorRef = BookingHelper.getAgency(bookingFile);
            }
            // Either container may be null. The client container gates the credit lookup, and for
            // both, a missing container prints as "(нет)" in the report.
            EntityContainer<Organization> contractorCtr = EntityStorage.get().resolve(contractorRef);
            EntityContainer<Organization> clientCtr = EntityStorage.get().resolve(clientRef);
            BigDecimal creditLimit = null;
            BigDecimal terminalCredit = null;
            Boolean unlimited = null;
            if (clientCtr != null) {
                // Only the first credit-limit entry whose creditor equals the contractor is used,
                // and the break ignores any later duplicates. If no entry matches, all three
                // credit values stay null and print as "(нет)".
                for (CreditLimitInfo item : clientCtr.getEntity().getFinanceRestrictions().getCreditLimits()) {
                    if (contractorRef.equals(item.getCreditor())) {
                        creditLimit = item.getCreditLimit();
                        // The time-limited credit is taken only when the current moment lies
                        // between the entry's start and end dates. Otherwise it stays null while
                        // the open-ended limit is still reported.
                        if (MiscUtil.isBetween(item.getTerminalCreditDateStart(), item.getTerminalCreditDateEnd(), new Date())) {
                            terminalCredit = item.getTerminalCreditLimit();
                        }
                        unlimited = item.isUnlimited();
                        break;
                    }
                }
            }
            // Actual balance counts only ACTIVE billing transactions between client and
            // contractor; guarded keeps a null sum from reaching setScale, and the result is
            // rounded to kopecks, e.g. 10.005 becomes 10.01.
            BigDecimal balance = MiscUtil.guarded(BillingTransactionHelper.calculateBillingTransactionsSum(
                    null,
                    clientRef,
                    contractorRef,
                    null,
                    null,
                    BillingTransactionStatus.ACTIVE,
                    null,
                    null
            )).setScale(2, BigDecimal.ROUND_HALF_UP);
            // The planned balance differs from the actual balance only in passing null instead of
            // ACTIVE as the status argument. It is rounded to two places in the same way.
            BigDecimal plannedBalance = MiscUtil.guarded(BillingTransactionHelper.calculateBillingTransactionsSum(
                    null,
                    clientRef,
                    contractorRef,
                    null,
                    null,
                    null,
                    null,
                    null
            )).setScale(2, BigDecimal.ROUND_HALF_UP);
            // Each value falls back to "(нет)" when absent, and the unlimited flag prints as "да"
            // or "нет". toPlainString keeps amounts out of exponent notation, so 1000.00 prints as
            // "1000.00".
            String details = String.format(
                    "Поставщик: %s,\n" +
                    "Клиент: %s,\n" +
                    "Баланс: %s,\n" +
                    "Баланс плановый: %s,\n" +
                    "Безлимитный кредит: %s,\n" +
                    "Кредит бесрочный: %s,\n" +
                    "Кредит срочный: %s",
                    contractorCtr != null ? contractorCtr.getEntity().getFullName().toString() : "(нет)",
                    clientCtr != null ? clientCtr.getEntity().getFullName().toString() : "(нет)",
                    balance != null ? balance.toPlainString() : "(нет)",
                    plannedBalance != null ? plannedBalance.toPlainString() : "(нет)",
                    unlimited != null ? unlimited ? "да" : "нет" : "(нет)",
                    creditLimit != null ? creditLimit.toPlainString() : "(нет)",
                    terminalCredit != null ? terminalCredit.toPlainString() : "(нет)"
            );
            // The entry references the booking file rather than the organizations, so the balance
            // lands in that booking's journal.
            SysLogHelper.audit(bookingFileCtr.toReference(), "balance", MessageHelper.createMessage("Баланс", details));
        } catch (Throwable t) {
            // Catching Throwable means errors from resolving organizations or summing transactions
            // do not stop the flow. The same booking-file audit category then records the
            // exception instead of a balance.
            this.log.error("unexpected error has occurred", t);
            SysLogHelper.audit(bookingFileCtr.toReference(), "balance", MessageHelper.createExceptonMessage("Баланс", t));
        }
    }
}
