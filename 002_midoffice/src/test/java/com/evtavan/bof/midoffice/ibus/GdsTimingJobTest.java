/*
 * Checks the GDS timing advices: a request advice subclass that takes the GDS name from the
 * context and a fixed operation, and GdsProfilingAdvice configured with a profiling key. advise
 * calls before then after. A unique op per instance keeps keys apart between tests.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.bof.midoffice.TestSupport.GdsAccount;

import static com.evtavan.bof.midoffice.TestSupport.context;
import static com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys.*;
import static org.junit.Assert.*;

import com.evtavan.bof.midoffice.TestSupport;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Pcc;
import com.evtavan.xtrip.common.model.profiling.Profiler;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.metrics.Metrics;

import java.util.Map;

import org.junit.Test;

public class GdsTimingJobTest {
	private final String op = "op" + System.nanoTime();
	/**
	 * Read after the advices run, so the asserts rely on this map showing timings recorded later.
	 */
	private final Map<String, Long> metrics = Metrics.get().getTimings();
	private final AbstractMetricsAdvice requests = new AbstractMetricsAdvice() {
		@Override
		protected String getGdsName(MessageContext ctx) {
			return ctx.<GdsName>getMandatoryObject(GDS).name();
		}

		@Override
		protected String getOperation(MessageContext ctx) {
			return op;
		}
	};

	private static EntityContainer<GdsAccount> account(String name) {
		EntityContainer<GdsAccount> result = new EntityContainer<>(GdsAccount.class);
		result.getEntity().setName(name);
		return result;
	}

	private static BaseAdvice profiling(String key) throws Exception {
		BaseAdvice result = new GdsProfilingAdvice();
		result.configure(TestSupport.params("profiling-key", key));
		return result;
	}

	private static void advise(BaseAdvice advice, MessageContext ctx) throws Exception {
		advice.before(ctx);
		advice.after(ctx);
	}

	@Test
	public void timesGdsRequestUnderBuiltKeys() throws Exception {
		requests.configure(TestSupport.params());
		BaseAdvice profiling = profiling(op);
		MessageContext ctx = context(GDS, GdsName.AMADEUS, GDS_ACCOUNT, account("main acc"), SALES_CONTEXT, TestSupport.parties());
		requests.before(ctx);
		advise(profiling, ctx);
		requests.after(ctx);
		// A missing key fails here by unboxing null; the space in the account name becomes an
		// underscore in both keys.
		assertTrue(metrics.get("profiling.gds.requests.AMADEUS.main_acc." + op) >= 0);
		assertTrue(metrics.get("profiling." + op + ".AMADEUS.main_acc.SUB") >= 0);
		assertTrue(Profiler.get().getTimings().get(op + ".AMADEUS") >= 0);
	}

	@Test
	public void requestAdviceSendsOnlyTheKeyBuiltBefore() throws Exception {
		MessageContext ctx = context(GDS, GdsName.SABRE);
		advise(requests, ctx);
		// With no account the key ends at GDS name and op; removing it shows it was recorded, and
		// the bare after that follows must add nothing back.
		assertNotNull(metrics.remove("profiling.gds.requests.SABRE." + op));
		requests.after(ctx);
		ctx.removeObject(GDS);
		// Without GDS in the context a full before and after still completes and records no key
		// for op.
		advise(requests, ctx);
		assertFalse(metrics.keySet().stream().anyMatch(key -> key.contains(op)));
	}

	@Test
	public void profilingKeyFallsBackToPccAndSkipsUnresolvedSubagency() throws Exception {
		Pcc pcc = new Pcc();
		pcc.setCode("P/1");
		SalesContext sc = new SalesContext();
		sc.setSubagency(new EntityReference<>(Organization.class, op, null));
		advise(profiling(op), context(GDS, GdsName.SIRENA, GDS_ACCOUNT, account(" "), PCC, pcc, SALES_CONTEXT, sc));
		// A blank account name falls back to the PCC code with its slash replaced, and a subagency
		// reference that resolves to nothing adds no segment.
		assertTrue(metrics.get("profiling." + op + ".SIRENA.P_1") >= 0);
		advise(profiling(op), context(GDS, GdsName.GALILEO));
		assertTrue(metrics.containsKey("profiling." + op + ".GALILEO"));
		// A blank profiling key on an empty context must simply not throw.
		advise(profiling(" "), new MessageContext());
	}
}
