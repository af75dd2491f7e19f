/*
 * Builds a SalesContext for tests through chained setters, each of which stores one reference in
 * the single SalesContext held by the builder and returns the builder. When initialize is true,
 * the constructor fills agency, subagency, client, agent and sales point from static references on
 * TestBookingFileBuilder. getEntity returns that same instance, so setter calls made after
 * getEntity still change the context already handed out.
 */
package com.evtavan.bof.midoffice;

import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.SalesPoint;
import com.evtavan.xtrip.server.model.test.TestBookingFileBuilder;
import com.evtavan.xtrip.server.model.test.TestEntityBuilder;

public class TestSalesContextBuilder implements TestEntityBuilder<SalesContext>{

	private final SalesContext salesContext = new SalesContext();

	/**
	 * @param initialize
	 */
	public TestSalesContextBuilder(boolean initialize){
		// With false the context starts empty, and each field has to be set through the chained
		// setters.
		if (!initialize){
			return;
		}
		agency(TestBookingFileBuilder.agency);
		subagency(TestBookingFileBuilder.subagency);
		client(TestBookingFileBuilder.client);
		agent(TestBookingFileBuilder.agencyAgent);
		salesPoint(TestBookingFileBuilder.agencySalesPoint);
	}

	/**
	 * @param value
	 * @return {@link TestSalesContextBuilder}
	 */
	public TestSalesContextBuilder agency(EntityReference<Organization> value){
		salesContext.setAgency(value);
		return this;
	}

	/**
	 * @param value
	 * @return {@link TestSalesContextBuilder}
	 */
	public TestSalesContextBuilder salesPoint(EntityReference<SalesPoint> value){
		salesContext.setSalesPoint(value);
		return this;
	}

	/**
	 * @param value
	 * @return {@link TestSalesContextBuilder}
	 */
	public TestSalesContextBuilder subagency(EntityReference<Organization> value){
		salesContext.setSubagency(value);
		return this;
	}

	/**
	 * @param value
	 * @return {@link TestSalesContextBuilder}
	 */
	public TestSalesContextBuilder client(EntityReference<Organization> value){
		salesContext.setClient(value);
		return this;
	}

	/**
	 * @param value
	 * @return {@link TestSalesContextBuilder}
	 */
	public TestSalesContextBuilder agent(EntityReference<Person> value){
		salesContext.setAgent(value);
		return this;
	}

	/**
	 * Returns null, so no parent builder is reported for this builder.
	 */
	public TestEntityBuilder<?> getParent(){
		return null;
	}

	@Override
	public SalesContext getEntity(){
		return salesContext;
	}

}
