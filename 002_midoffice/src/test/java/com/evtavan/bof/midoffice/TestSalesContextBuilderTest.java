/*
 * Checks that TestSalesContextBuilder(true) fills the sales context with the test parties of
 * TestBookingFileBuilder, and that with false the agency stays null.
 */
package com.evtavan.bof.midoffice;

import static com.evtavan.xtrip.server.model.test.TestBookingFileBuilder.*;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.midoffice.model.SalesContext;

import java.util.List;

import org.junit.Test;

public class TestSalesContextBuilderTest {

	@Test
	public void buildsSalesContextFromTestParties() {
		SalesContext ctx = new TestSalesContextBuilder(true).getEntity();
		assertEquals(List.of(agency, subagency, client, agencyAgent, agencySalesPoint),
				List.of(ctx.getAgency(), ctx.getSubagency(), ctx.getClient(), ctx.getAgent(), ctx.getSalesPoint()));
		assertNull(new TestSalesContextBuilder(false).getEntity().getAgency());
	}
}
