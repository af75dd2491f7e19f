/*
 * Writes a balance audit record to the booking file's system log. It picks a client and contractor
 * organization pair from the booking file, finds the client's credit terms toward that contractor,
 * sums the billing transactions between the two and formats everything into one Russian-language
 * message. The booking file container is fetched before the try block, so its absence propagates.
 * Every later failure, including any Error, is caught, logged and audited as an exception message
 * under the same "balance" key, and the processor does not rethrow it.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.helpers.BillingTransactionHelper;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.common.model.helpers.DictHelper;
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

public class LogBalanceProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        EntityContainer<BookingFile> bookingFileCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
        try {
            BookingFile bookingFile = bookingFileCtr.getEntity();

            EntityReference<Organization> customerRef = bookingFile.getCustomerProfile();
            // Any customer profile that is not retail counts as a client in its own right.
            boolean isClient = !ProfileHelper.isRetailProfile(customerRef);

            EntityReference<Organization> clientRef;
            EntityReference<Organization> contractorRef;

            // For a client customer the subagency is the contractor; for a retail customer the
            // subagency becomes the client and the agency the contractor.
            if (isClient) {
                clientRef = customerRef;
                contractorRef = BookingHelper.getSubagency(bookingFile);
            } else {
                clientRef = BookingHelper.getSubagency(bookingFile);
                contractorRef = BookingHelper.getAgency(bookingFile);
            }

            EntityContainer<Organization> contractorCtr =
                    EntityStorage.get().resolve(contractorRef);
            EntityContainer<Organization> clientCtr =
                    EntityStorage.get().resolve(clientRef);

            BigDecimal creditLimit = null;
            BigDecimal terminalCredit = null;
            Boolean unlimited = null;

            // Without a resolved client organization, all three credit values stay null and print
            // as "(нет)".
            if (clientCtr != null) {
                for (CreditLimitInfo item : clientCtr.getEntity().getFinanceRestrictions().getCreditLimits()) {
                    // Only the first limit whose creditor matches the contractor and whose
                    // currency is the local one is used; the break stops the loop there, so later
                    // matching entries are ignored.
                    if (MiscUtil.equals(contractorRef, item.getCreditor(), false)) {
                        // A limit with no currency is treated as being in the local currency.
                        String creditCurrency = item.getCurrency() == null ? DictHelper.getLocalCurrency(): item.getCurrency();
                        if (MiscUtil.equals(DictHelper.getLocalCurrency(), creditCurrency)) {
                            creditLimit = item.getCreditLimit();
                            // The terminal credit is taken only while the current moment falls
                            // inside its start and end window; otherwise it stays null even though
                            // the open-ended limit was found.
                            if  (MiscUtil.isBetween(item.getTerminalCreditDateStart(), item.getTerminalCreditDateEnd(), new Date())) {
                                terminalCredit = item.getTerminalCreditLimit();
                            }
                            unlimited = item.isUnlimited();
                            break;
                        }
                    }
                }
            }

            // The actual balance counts only ACTIVE billing transactions between client and
            // contractor, rounded half up to two decimals, so 12.345 becomes 12.35.
            BigDecimal balance = MiscUtil.guarded(
                    BillingTransactionHelper.calculateBillingTransactionsSum(null, clientRef, contractorRef, null, null, BillingTransactionStatus.ACTIVE, null, null)
            ).setScale(2, BigDecimal.ROUND_HALF_UP);
            // The planned balance passes no status filter, so it sums transactions of any status
            // between the same pair.
            BigDecimal plannedBalance = MiscUtil.guarded(
                    BillingTransactionHelper.calculateBillingTransactionsSum(null, clientRef, contractorRef, null, null, null, null, null)
            ).setScale(2, BigDecimal.ROUND_HALF_UP);

            // Each missing value prints as "(нет)", and the unlimited flag prints "да" or "нет"
            // when known.
            String details = String.format("Поставщик: %s,\n" +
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
                    terminalCredit != null ? terminalCredit.toPlainString() : "(нет)");

            SysLogHelper.audit(bookingFileCtr.toReference(), "balance", MessageHelper.createMessage("Баланс", details));
        } catch (Throwable t) {
            log.error("unexpected error has occurred", t);
            SysLogHelper.audit(bookingFileCtr.toReference(), "balance", MessageHelper.createExceptonMessage("Баланс", t));
        }
    }

}
