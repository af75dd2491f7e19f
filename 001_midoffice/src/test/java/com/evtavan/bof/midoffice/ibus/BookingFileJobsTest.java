/*
 * Drives the booking-file bus components directly through TestSupport.run, which configures each
 * component with name and value parameters and then processes a MessageContext. Each test builds
 * one context and passes it through several components in turn. The components exchange data
 * through context keys such as BOOKING_FILE, BOOKING_FILE_OPERATION_PARAMETERS and
 * SAVE_PARAMETERS_CONTEXT_VALUES, so a later step reads what an earlier one stored. Results are
 * checked on the context, on the EntityStorage versions and on the system-log assets that
 * TestSupport.sysLog filters by reference. Failures that carry data put it in extra stack frames,
 * whose method and file names hold a field and its value.
 */
package com.evtavan.bof.midoffice.ibus;

import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static com.evtavan.xtrip.common.model.system.IBusStandardContextKeys.*;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.midoffice.model.*;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.booking.*;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.standard.helpers.MessagesHelper;
import com.evtavan.xtrip.common.model.system.*;
import com.evtavan.xtrip.common.model.validation.ValidationException;
import com.evtavan.xtrip.server.ibus.components.*;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Create or extend a booking file; save it and its system log. */
public class BookingFileJobsTest {

	/**
	 * Only the last name is set, and the validator test makes a traveller invalid through a blank
	 * last name alone.
	 */
	private static Traveller traveller(String lastName) {
		Traveller result = new Traveller();
		result.setLastName(lastName);
		return result;
	}

	private static Customer customer(String name) {
		Customer result = new Customer();
		result.setName(name);
		return result;
	}

	/**
	 * Runs BookingFileBuilder and then BookingFileBuilder2 on one context built from the pairs,
	 * then unwraps the container stored under BOOKING_FILE; the inner run call goes first and
	 * returns that context, and no operation parameters are supplied.
	 */
	private static BookingFile build(Object... keysAndValues) throws Exception {
		MessageContext ctx = run(new BookingFileBuilder2(), run(new BookingFileBuilder(), context(keysAndValues)));
		return ctx.<EntityContainer<BookingFile>>getObject(BOOKING_FILE).getEntity();
	}

	@Test
	public void createsBookingFile() throws Exception {
		SalesContext sc = parties();
		Product product = airProduct("MOW-LED", ProductStatus.BOOKING);
		product.setContract("C1");
		product.setPrice(new BigDecimal("1000"));
		product.setCommissionRate(new BigDecimal("5"));
		Reservation reservation = reservation(GdsName.SABRE, "ABC123", product);
		BaseReservationCreationParameters creation = new BaseReservationCreationParameters();
		creation.setGds(GdsName.SABRE);
		Traveller traveller = traveller("Petrov");
		// The context holds what a create request brings: the sales context parties, travellers, a
		// customer, the reservation and one creation-parameters entry for the same GDS.
		MessageContext ctx = context(SALES_CONTEXT, sc, TRAVELLERS, List.of(traveller), CUSTOMER, customer("Ivanov"),
				RESERVATION, reservation, RESERVATIONS_CREATION_PARAMETERS, List.of(creation));
		// Each component in the array is configured with operation-name=create and processes the
		// shared context in array order; BookingApplyRulesProcessor then runs without parameters
		// and is the step expected to fill the commissions.
		for (BaseProcessor p : new BaseProcessor[] { new BookingFileOperationParametersProcessor(), new CreateBookingValidationPostprocessor(),
				new BookingFileBuilder(), new BookingFileBuilder2(), new AddReservationToBookingFileProcessor(), new BookingFileValidator() })
			run(p, ctx, "operation-name", "create");
		run(new BookingApplyRulesProcessor(), ctx);

		BookingFile file = ctx.<EntityContainer<BookingFile>>getObject(BOOKING_FILE).getEntity();
		assertEquals("create", ctx.<BookingFileOperationParameters>getObject(BOOKING_FILE_OPERATION_PARAMETERS).getOperationName());
		assertNotNull(file.getNumber());
		assertEquals(List.of(sc.getAgency(), sc.getClient()), List.of(file.getAgency(), file.getCustomerProfile()));
		assertEquals("Ivanov", file.getCustomer().getName());
		assertEquals(List.of(traveller), file.getTravellers());
		assertEquals(List.of(reservation), file.getReservations());
		assertSame(file, reservation.getBookingFile());
		// The commission is price times rate percent: 1000 × 5 / 100 = 50, compared as BigDecimal
		// 50.00, so the scale of two must match as well.
		assertEquals(new BigDecimal("50.00"), product.getContractRelations().get(0).getCommissions().get(0).getAmount());
	}

	@Test
	public void numbersNewFilesAndExtendsOnlyFileOfSameClient() throws Exception {
		SalesContext sc = parties();
		Traveller first = traveller("A"), second = traveller("B");
		BookingFile one = build(SALES_CONTEXT, sc, TRAVELLERS, List.of(first), CUSTOMER, customer("C1"));
		BookingFile two = build(SALES_CONTEXT, sc, TRAVELLERS, List.of());
		// New files get numbers one apart: if the first is 1000, the second must be 1001, and both
		// must parse as long.
		assertEquals(Long.parseLong(one.getNumber()) + 1, Long.parseLong(two.getNumber()));
		EntityReference<BookingFile> ref = store(one);
		// Adding to a stored file through ADD_TO_BOOKING_FILE keeps its number and its customer C1
		// although C2 is passed, while the travellers become the passed list.
		BookingFile kept = build(SALES_CONTEXT, sc, ADD_TO_BOOKING_FILE, ref, TRAVELLERS, List.of(first, second), CUSTOMER, customer("C2"));
		assertEquals(List.of(one.getNumber(), "C1"), List.of(kept.getNumber(), kept.getCustomer().getName()));
		assertEquals(List.of(first, second), kept.getTravellers());
		// The passed customer replaces the stored one only when OVERRIDE_BOOKING_FILE_CUSTOMER is
		// true.
		assertEquals("C2", build(SALES_CONTEXT, sc, ADD_TO_BOOKING_FILE, ref, TRAVELLERS, List.of(), CUSTOMER, customer("C2"),
				OVERRIDE_BOOKING_FILE_CUSTOMER, true).getCustomer().getName());
		SalesContext other = parties();
		// A second parties() call gives another client, so extending the same file must fail. The
		// failure names the field as the method of its first stack frame and the offending client
		// reference as the file name of the second.
		Xeption e = assertThrows(Xeption.class, () -> build(SALES_CONTEXT, other, ADD_TO_BOOKING_FILE, ref, TRAVELLERS, List.of()));
		assertEquals("bookingFile.client", e.getStackTrace()[0].getMethodName());
		assertEquals(String.valueOf(other.getClient()), e.getStackTrace()[1].getFileName());
	}

	@Test
	public void validatorsRefuseFileWithoutReservationsOrProductsAndUnnamedTraveller() {
		SalesContext sc = parties();
		EntityContainer<BookingFile> empty = bookingFile(sc);
		// A file with no reservations fails with a message that quotes the file number.
		Exception e = assertThrows(Exception.class, () -> run(new BookingFileValidator(), context(BOOKING_FILE, empty)));
		assertEquals("в заказе '" + empty.getEntity().getNumber() + "' отсутствуют бронирования", e.getMessage());
		// One reservation has a product and one has none; the validator is expected to fail on the
		// empty one and quote its record locator, NOPROD.
		EntityContainer<BookingFile> file = bookingFile(sc, reservation(GdsName.SABRE, "OK1", airProduct("P", ProductStatus.SELL)),
				reservation(GdsName.SIRENA, "NOPROD"));
		e = assertThrows(Exception.class, () -> run(new BookingFileValidator(), context(BOOKING_FILE, file)));
		assertEquals("в бронировании 'NOPROD' отсутствуют продукты", e.getMessage());
		// A last name of a single space counts as missing, even with an empty creation-parameters
		// list.
		assertThrows(ValidationException.class, () -> run(new CreateBookingValidationPostprocessor(),
				context(RESERVATIONS_CREATION_PARAMETERS, List.of(), TRAVELLERS, List.of(traveller(" ")))));
	}

	@Test
	public void updateModeChangesOnlyConfiguredParameters() throws Exception {
		BookingFileOperationParameters existing = new BookingFileOperationParameters();
		existing.setOperationName("issue");
		existing.setSaveBookingFile(false);
		// With update-parameters=true the existing object is changed in place. The blank
		// operation-name leaves "issue", workflow-status and ignore-exception are applied, and
		// saveBookingFile, which is not configured, stays false.
		run(new BookingFileOperationParametersProcessor(), context(BOOKING_FILE_OPERATION_PARAMETERS, existing),
				"update-parameters", "true", "operation-name", " ", "workflow-status", "ERROR", "ignore-exception", "true");
		assertEquals(List.of("issue", WorkflowStatus.ERROR, false, true), List.of(existing.getOperationName(),
				existing.getWorkflowStatus(), existing.isSaveBookingFile(), existing.isIgnoreException()));
		// Without update-parameters the object under the key comes back at its defaults,
		// saveBookingFile true and ignoreException false, whatever the earlier object held.
		BookingFileOperationParameters fresh = run(new BookingFileOperationParametersProcessor(),
				context(BOOKING_FILE_OPERATION_PARAMETERS, existing)).getObject(BOOKING_FILE_OPERATION_PARAMETERS);
		assertEquals(List.of(true, false), List.of(fresh.isSaveBookingFile(), fresh.isIgnoreException()));
	}

	@Test
	public void savesBookingFileAndItsSysLog() throws Exception {
		Reservation reservation = reservation(GdsName.AMADEUS, "SAVE01", airProduct("P", ProductStatus.SELL));
		EntityReference<BookingFile> ref = store(bookingFile(parties(), reservation).getEntity());
		MessageContext ctx = context(BOOKING_FILE_REFERENCE, ref, RESERVATION, reservation,
				RESERVATIONS_MULTICALL_RESULT, Map.of("r", context(RESERVATION_UPDATED, true)));
		// The override forces a tracing document for this run; configure gives it the base name
		// "trace", and the final check expects the file number appended after a dash.
		BookingOperationTracingAdvice tracing = new BookingOperationTracingAdvice() {
			@Override
			protected boolean isCreateTracingDocument(MessageContext ctx) {
				return true;
			}
		};
		tracing.configure(params("doc-name", "trace"));
		// before and after bracket the whole chain of components that follows.
		tracing.before(ctx);
		// These three steps resolve the stored reference into BOOKING_FILE, link the context's
		// reservation back to that file, and derive BOOKING_FILE_UPDATED from the one multicall
		// sub-context flagged RESERVATION_UPDATED.
		run(new ResolveBookingFileReferenceProcessor(), ctx);
		run(new BookingFileReloadDependentParametersProcessor(), ctx);
		run(new CheckBookingFileUpdatedProcessor(), ctx);
		// The localized operation name becomes the tag of the system-log entry checked below.
		run(new BookingFileOperationParametersProcessor(), ctx, "operation-name", "save", "localized-operation-name", "Сохранение");
		run(new BookingFileOperationSetWorkflowStatusProcessor(), ctx, "workflow-status", "COMPLETED");
		run(new ApplyBookingFileOperationParametersProcessor(), ctx);
		// Turns off a new version, which the local operation context of the save then reports as
		// isCreateNewVersion false.
		run(new BookingFileOperationParametersSetDoNotCreateNewVersionProcessor(), ctx);
		run(new SetBookingFileNeedSaveProcessor(), ctx, "need-save", "true");
		// The map is already in the context from earlier steps. The extra entry must reach the
		// save parameters together with operation-name and the context itself under
		// MESSAGE_CONTEXT.
		ctx.<Map<String, Object>>getObject(SAVE_PARAMETERS_CONTEXT_VALUES).put("source", "agent");
		run(new BookingFileSaveOnlineProcessor(), ctx);
		ctx.<EntityOperationTracingDocument>getObject(ENTITY_OPERATION_TRACING_DOCUMENT).getParts().add("saved");
		// One message of each type is added; the log entry is expected to take the ERROR type and
		// keep the other two texts in its details.
		for (MessageType type : new MessageType[] { MessageType.WARNING, MessageType.ERROR, MessageType.MESSAGE })
			ctx.addMessage(MessagesHelper.createMessage(type, "text " + type));
		run(new CollectMessagesProcessor(), ctx);
		// clearMessages=true empties the context messages after the entry is written, which the
		// last checks confirm.
		run(new BookingFileSaveSysLogProcessor(), ctx, "clearMessages", "true");
		tracing.after(ctx);

		BookingFile file = ctx.<EntityContainer<BookingFile>>getObject(BOOKING_FILE).getEntity();
		assertSame(file, ctx.<Reservation>getObject(RESERVATION).getBookingFile());
		assertEquals(true, ctx.getObject(BOOKING_FILE_UPDATED));
		EntityStorage.LocalOperationContext save = EntityStorage.get().getLocalOperationContext(ref);
		assertFalse(save.isCreateNewVersion());
		// The old container seen by the save predates the status change, so its workflow status is
		// still null.
		assertNull(save.<BookingFile>getOldCtr().getEntity().getWorkflowStatus());
		assertEquals(Map.of("operation-name", "save", "source", "agent", "MESSAGE_CONTEXT", ctx), save.getParameters().getContext());
		EntityContainer<BookingFile> saved = EntityStorage.get().resolve(ref);
		// The stored container holds the new status, the operation name as its data source, and
		// version 1.
		assertEquals(List.of(WorkflowStatus.COMPLETED, "save", 1), List.of(saved.getEntity().getWorkflowStatus(),
				saved.getVersionInfo().getDataSource(), saved.getVersionInfo().getVersion()));
		SysLogItem item = sysLog(ref).get(0);
		assertEquals(List.of("Сохранение", MessageType.ERROR), List.of(item.getTag(), item.getMessage().getType()));
		assertTrue(item.getMessage().getDetails().contains("text WARNING") && item.getMessage().getDetails().contains("text MESSAGE"));
		// A second lookup finds the same single entry, so the save wrote exactly one log item.
		assertEquals(List.of(item), sysLog(ref));
		assertTrue(ctx.getMessagesReadOnly().isEmpty());
		assertTrue(EntityStorage.get().list(EntityOperationTracingDocument.class).stream().map(EntityContainer::getEntity)
				.anyMatch(d -> ref.equals(d.getOwner()) && d.getName().equals("trace-" + file.getNumber())));
	}

	@Test
	public void resolvesFromCacheFirstAndHandlesUnresolvedFile() throws Exception {
		EntityContainer<BookingFile> unsaved = bookingFile(parties());
		EntityReference<BookingFile> ref = unsaved.toReference();
		// CONTAINERS_CACHE is consulted first, so the unsaved container comes back as the same
		// instance although the storage never saw it.
		MessageContext ctx = run(new ResolveBookingFileReferenceProcessor(), context(BOOKING_FILE_REFERENCE, ref, CONTAINERS_CACHE, Map.of(ref, unsaved)));
		assertSame(unsaved, ctx.getObject(BOOKING_FILE));
		// Without the cache the reference cannot be resolved, and the failure message includes its
		// uid.
		Xeption e = assertThrows(Xeption.class, () -> run(new ResolveBookingFileReferenceProcessor(), context(BOOKING_FILE_REFERENCE, ref)));
		assertTrue(e.getMessage().contains(ref.getUid()));
		// With no-exception=true the lookup failure is swallowed, and a BOOKING_FILE already in
		// the context is removed rather than left behind.
		ctx = run(new ResolveBookingFileReferenceProcessor(), context(BOOKING_FILE_REFERENCE, ref, BOOKING_FILE, unsaved), "no-exception", "true");
		assertFalse(ctx.hasObject(BOOKING_FILE));
	}

	@Test
	public void errorPathAddsFileFramesAndAuditsException() throws Exception {
		EntityContainer<BookingFile> file = bookingFile(parties());
		file.getEntity().setPrefix("BF");
		IllegalStateException failure = new IllegalStateException("gds down");
		int depth = failure.getStackTrace().length;
		// The processor takes the exception from ADVICE_ON_EXCEPTION_CALLBACK and puts two frames
		// on top of its stack: first the number with its prefix joined by a dash, for example
		// BF-123, then the container uid.
		MessageContext ctx = run(new AddBookingFileNumberToExceptionProcessor(),
				context(BOOKING_FILE, file, ADVICE_ON_EXCEPTION_CALLBACK, new AdviceOnExceptionCallback(failure)));
		StackTraceElement[] trace = failure.getStackTrace();
		assertEquals(depth + 2, trace.length);
		assertEquals("BookingFile.number BF-" + file.getEntity().getNumber(), trace[0].getMethodName() + " " + trace[0].getFileName());
		assertEquals("BookingFile.containerUid " + file.getUid(), trace[1].getMethodName() + " " + trace[1].getFileName());
		BookingFileHandleExceptionToSysLogAdvice advice = new BookingFileHandleExceptionToSysLogAdvice();
		advice.configure(params("tag", "issue", "key", "Ошибка выписки"));
		// The advice is configured with a tag and a message key. It reports the exception as
		// handled and writes an ERROR entry whose message is the key and whose details include the
		// exception text.
		assertTrue(advice.handleException(failure, ctx));
		SysLogItem item = sysLog(file.toReference()).get(0);
		assertEquals(List.of("issue", MessageType.ERROR, "Ошибка выписки"), List.of(item.getTag(), item.getMessage().getType(), item.getMessage().getMessage()));
		assertTrue(item.getMessage().getDetails().contains("gds down"));
	}
}
