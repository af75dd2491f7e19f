/*
 * Checks the GDS tracing advices, which collect trace parts into a document per booking, and the
 * advice that files the HTTP log as a booking document. login stores tracing settings under a
 * fresh login's compound key with the given switches, advice configures a document advice from
 * parameter pairs, and saved lists stored documents named booking number, dash, document name.
 * Settings are found through the agent in the sales context or through the current user, which
 * restoreUser resets.
 */
package com.evtavan.bof.midoffice.ibus;


import static org.junit.Assert.*;
import static com.evtavan.bof.midoffice.TestSupport.*;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;

import com.evtavan.bof.midoffice.ibus.gdsTracing.*;
import com.evtavan.bof.midoffice.ibus.http.AddHttpLogDocumentToBookingFileDocuments;
import com.evtavan.xtrip.common.gds.model.*;
import com.evtavan.xtrip.common.midoffice.helper.CommonHelper;
import com.evtavan.xtrip.common.midoffice.model.*;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.system.*;
import com.evtavan.xtrip.common.user.UserData;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.ibus.http.IBusHttpContextKeys;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.*;

public class GdsTracingJobTest {
	private final String oldUser = UserData.get().getCurrentUser();
	private final EntityContainer<BookingFile> bf = bookingFile(new SalesContext());

	@After
	public void restoreUser() {
		UserData.get().setCurrentUser(oldUser);
	}

	private static String login(boolean active, boolean search, boolean rules) {
		var settings = new GdsTracingSettings();
		var login = "tracer-" + settings.getUid();
		settings.setCompoundKey(CommonHelper.getCompoundKey(login));
		settings.setActive(active);
		settings.setSaveSearchTraces(search);
		settings.setSaveRulesTraces(rules);
		store(settings);
		return login;
	}

	private static GdsTracingDocumentAdvice advice(String... params) {
		var result = new GdsTracingDocumentAdvice();
		result.configure(params(params));
		return result;
	}

	private List<GdsTracingDocument> saved(String docName) {
		var name = bf.getEntity().getNumber() + "-" + docName;
		return EntityStorage.get().list(GdsTracingDocument.class).stream().map(EntityContainer::getEntity)
				.filter(d -> name.equals(d.getName())).collect(Collectors.toList());
	}

	@Test
	public void savesTracingDocumentWithPartsAndAddsHttpLog() throws Exception {
		var agent = new Person();
		agent.setLoginName(login(true, true, false));
		var sc = new SalesContext();
		sc.setAgent(store(agent));
		var ctx = context(SALES_CONTEXT, sc, BOOKING_FILE, bf, GDS, GdsName.SABRE);
		var outer = advice("doc-name", "fees", "main-document", "true");
		var inner = advice("doc-name", "other");
		var partAdvice = new GdsTracingAncillaryFeePartAdvice();
		partAdvice.configure(params("part-name", "price"));
		// Advices open in nesting order: outer is the main document, with inner and the part
		// advice running inside it.
		outer.before(ctx);
		inner.before(ctx);
		partAdvice.before(ctx);
		var fee = new BaseAncillaryFee();
		fee.setGdsId("12");
		fee.setGdsDescription("Seat");
		GdsTracingItemBuilder<BaseAncillaryFee> builder = ctx.getObject(GDS_TRACING_ITEM_BUILDER);
		builder.traceGlobalLogic("priced");
		// Traces go to the builder the part advice put in the context: one global line, and one
		// per fee with its level.
		builder.traceFlightLogic(fee, MessageType.WARNING, "no rule");
		partAdvice.after(ctx);
		partAdvice.before(ctx);
		// The part advice records the exception as its own part and returns false, leaving it
		// unhandled.
		assertFalse(partAdvice.handleException(new IllegalStateException("GDS down"), ctx));
		inner.after(ctx);
		// Closing the inner advice stores nothing; only the main document's after saves, named
		// with booking number and GDS.
		assertEquals(List.of(), saved("fees-SABRE"));
		outer.after(ctx);
		var parts = saved("fees-SABRE").get(0).getParts();
		assertEquals("price:priced", parts.get(0).getName() + ":" + new String(parts.get(0).getGlobalData()));
		var item = parts.get(0).getVariants().get(0);
		// A variant title is GDS id and description joined by a dash; its data is the level and
		// message.
		assertEquals("12-Seat\nWARNING: no rule", item.getTitle() + new String(item.getData()));
		assertEquals("exception", parts.get(1).getName());
		assertTrue(new String(parts.get(1).getGlobalData()).contains("IllegalStateException: GDS down"));

		var http = new AddHttpLogDocumentToBookingFileDocuments();
		http.configure(params("name", "gds-log"));
		var log = new Document();
		ctx.putObject(IBusHttpContextKeys.HTTP_LOG_DOCUMENT, log);
		http.process(ctx);
		assertEquals(Set.of(log), ctx.getObject(BOOKING_FILE_DOCUMENTS));
		// The HTTP log document gets an .xml suffix, the configured name as title, the booking
		// file as owner, and joins the booking documents set.
		assertEquals("gds-log.xml gds-log " + bf.toReference(), log.getName() + " " + log.getTitle() + " " + log.getOwner());
	}

	@Test
	public void namesDocumentByBookingDocNameAndAccountOrGds() {
		// Active settings with only rules traces enabled still give a document.
		UserData.get().setCurrentUser(login(true, false, true));
		var account = new GdsAccount();
		account.setName("ACC");
		MessageContext[] ctxs = { context(), context(GDS, GdsName.AMADEUS),
				context(BOOKING_FILE, bf, GDS, GdsName.AMADEUS, GDS_ACCOUNT, EntityContainer.create(account)) };
		// An account name replaces the GDS name, and a booking file adds its number as prefix.
		String[] names = { "search", "search-AMADEUS", bf.getEntity().getNumber() + "-search-ACC" };
		for (int i = 0; i < ctxs.length; i++) {
			advice("doc-name", "search").before(ctxs[i]);
			assertEquals(names[i], ctxs[i].<GdsTracingDocument>getObject(GDS_TRACING_DOCUMENT).getName());
		}
	}

	@Test
	public void noDocumentWithoutActiveSettingsOrParts() {
		var advice = advice("doc-name", "search");
		// Inactive settings, both trace kinds off, or no settings at all: no document or builder
		// is made and the plain log document is disabled.
		for (String login : new String[] { login(false, true, true), login(true, false, false), "nobody-" + UUID.randomUUID() }) {
			UserData.get().setCurrentUser(login);
			var ctx = context();
			advice.before(ctx);
			new GdsTracingAncillaryFeePartAdvice().before(ctx);
			assertNull(ctx.getObject(GDS_TRACING_DOCUMENT));
			assertEquals(Boolean.TRUE, ctx.getObject(DISABLE_LOG_DOCUMENT));
			assertNull(ctx.getObject(GDS_TRACING_ITEM_BUILDER));
		}
		UserData.get().setCurrentUser(login(true, true, true));
		var empty = context(BOOKING_FILE, bf);
		advice.before(empty);
		assertNotNull(empty.getObject(GDS_TRACING_DOCUMENT));
		advice.after(empty);
		// With settings fully on a document is created, but with no parts added nothing is saved.
		assertEquals(List.of(), saved("search"));
	}
}
