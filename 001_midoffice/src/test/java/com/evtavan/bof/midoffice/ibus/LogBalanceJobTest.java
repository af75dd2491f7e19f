/*
 * Checks LogBalanceProcessor, which writes one system-log entry tagged "balance" for a booking
 * file. The entry gives the supplier, the client, the settled and planned balances, and three
 * credit lines. Transactions and credit limits are stored beforehand, and logBalance builds the
 * file, runs the processor and returns that single entry.
 */
package com.evtavan.bof.midoffice.ibus;

import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.BookingFileJobsTest.*;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.booking.*;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.*;
import com.evtavan.xtrip.common.model.system.*;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Log the client's balance and credit. */
public class LogBalanceJobTest {

	/**
	 * Stores a billing transaction from the client to the contractor; only transactions between
	 * the pair being logged are expected to count.
	 */
	private static void transaction(EntityReference<Organization> client, EntityReference<Organization> contractor, String amount, BillingTransactionStatus status) {
		BillingTransaction result = new BillingTransaction();
		result.setClient(client);
		result.setContractor(contractor);
		result.setAmount(new BigDecimal(amount));
		result.setStatus(status);
		store(result);
	}

	/**
	 * The limit is not stored here; the caller adds it to the client's finance restrictions and
	 * saves the client.
	 */
	private static CreditLimitInfo limit(EntityReference<Organization> creditor, String currency, String amount) {
		CreditLimitInfo result = new CreditLimitInfo();
		result.setCreditor(creditor);
		result.setCurrency(currency);
		result.setCreditLimit(new BigDecimal(amount));
		return result;
	}

	private static String name(EntityReference<Organization> ref) {
		return EntityStorage.get().resolve(ref).getEntity().getFullName();
	}

	/** Runs the processor on a file of the sales context; returns the one balance entry logged. */
	private static Message logBalance(SalesContext sc) throws Exception {
		EntityContainer<BookingFile> file = bookingFile(sc, reservation(GdsName.SABRE, "BAL", airProduct("P", ProductStatus.SELL)));
		run(new LogBalanceProcessor(), context(IBusMidofficeContextKeys.BOOKING_FILE, file));
		List<SysLogItem> log = sysLog(file.toReference());
		assertEquals(1, log.size());
		assertEquals("balance", log.get(0).getTag());
		return log.get(0).getMessage();
	}

	@Test
	public void logsBalanceAndCreditOfClient() throws Exception {
		SalesContext sc = parties();
		EntityContainer<Organization> client = EntityStorage.get().resolve(sc.getClient());
		// This is the only subagency limit without a currency. Its values, 1000 and 500, are the
		// ones expected in the entry, while the agency, USD and RUB limits leave no trace.
		CreditLimitInfo local = limit(sc.getSubagency(), null, "1000");
		local.setTerminalCreditLimit(new BigDecimal("500"));
		// The terminal limit started one day earlier (86400000 ms), so it has already begun when
		// the balance is logged.
		local.setTerminalCreditDateStart(new Date(System.currentTimeMillis() - 86400000L));
		client.getEntity().getFinanceRestrictions().getCreditLimits().addAll(List.of(limit(sc.getAgency(), null, "1"),
				limit(sc.getSubagency(), "USD", "2"), local, limit(sc.getSubagency(), "RUB", "3")));
		EntityStorage.get().save(client, false);
		// The active amounts sum to 10.004 + 0.001 = 10.005, shown as 10.01. Adding the planned 5
		// gives 15.005, shown as 15.01, and the 7 owed to the agency is left out.
		transaction(sc.getClient(), sc.getSubagency(), "10.004", BillingTransactionStatus.ACTIVE);
		transaction(sc.getClient(), sc.getSubagency(), "0.001", BillingTransactionStatus.ACTIVE);
		transaction(sc.getClient(), sc.getSubagency(), "5", BillingTransactionStatus.PLANNED);
		transaction(sc.getClient(), sc.getAgency(), "7", BillingTransactionStatus.ACTIVE);
		Message entry = logBalance(sc);
		assertEquals(MessageType.MESSAGE, entry.getType());
		assertEquals("Поставщик: " + name(sc.getSubagency()) + ",\nКлиент: " + name(sc.getClient()) + ",\nБаланс: 10.01,\n"
				+ "Баланс плановый: 15.01,\nБезлимитный кредит: нет,\nКредит бесрочный: 1000,\nКредит срочный: 500", entry.getDetails());
	}

	@Test
	public void retailCustomerIsLoggedOneLevelUpAndFailureIsAuditedNotThrown() throws Exception {
		SalesContext sc = parties();
		Organization retail = organization("RT");
		retail.setRetail(true);
		// A retail client is skipped one level up. The entry shows the agency as supplier and the
		// subagency as client, with 2.345 shown as 2.35 in both balances and no limits, while the
		// client's 100 does not count.
		sc.setClient(store(retail));
		transaction(sc.getSubagency(), sc.getAgency(), "2.345", BillingTransactionStatus.ACTIVE);
		transaction(sc.getClient(), sc.getSubagency(), "100", BillingTransactionStatus.ACTIVE);
		assertEquals("Поставщик: " + name(sc.getAgency()) + ",\nКлиент: " + name(sc.getSubagency()) + ",\nБаланс: 2.35,\n"
				+ "Баланс плановый: 2.35,\nБезлимитный кредит: (нет),\nКредит бесрочный: (нет),\nКредит срочный: (нет)", logBalance(sc).getDetails());
		Organization unnamed = organization("SUB");
		unnamed.setFullName(null);
		sc = parties();
		// A subagency without a full name makes the processor fail inside; the failure is logged
		// as an ERROR entry naming NullPointerException rather than thrown.
		sc.setSubagency(store(unnamed));
		Message entry = logBalance(sc);
		assertEquals(MessageType.ERROR, entry.getType());
		assertTrue(entry.getDetails().contains("NullPointerException"));
	}
}
