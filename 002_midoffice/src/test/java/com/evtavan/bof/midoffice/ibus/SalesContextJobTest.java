package com.evtavan.bof.midoffice.ibus;

import static com.evtavan.bof.midoffice.TestSupport.organization;
import static com.evtavan.bof.midoffice.TestSupport.store;
import static com.evtavan.xtrip.common.model.Xeption.Audience.ADMIN;
import static com.evtavan.xtrip.common.model.Xeption.Audience.DEVELOPER;
import static com.evtavan.xtrip.common.model.profile.OrganizationType.*;
import static com.evtavan.xtrip.common.model.profile.PersonType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.evtavan.bof.midoffice.TestSupport;
import com.evtavan.xtrip.common.midoffice.helper.SalesContextHandler;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.*;
import com.evtavan.xtrip.common.model.profile.*;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;

import java.util.Date;

import org.junit.Test;

public class SalesContextJobTest {
	private final BaseProcessor parties = configured(new SalesContextValidator());
	private final BaseProcessor company = configured(new SalesContextAgentCompanyValidator());
	private final BaseProcessor salesPoint = configured(new SalesContextSalesPointValidator());

	private static BaseProcessor configured(BaseProcessor processor) {
		processor.configure(TestSupport.params());
		return processor;
	}

	private static void run(BaseProcessor processor, SalesContext sc) throws Exception {
		processor.process(TestSupport.context(IBusMidofficeContextKeys.SALES_CONTEXT, sc));
	}

	private static String assertRefused(BaseProcessor processor, SalesContext sc, Xeption.Audience audience) {
		Xeption refusal = assertThrows(Xeption.class, () -> run(processor, sc));
		assertEquals(audience, refusal.getAudience());
		return refusal.getMessage();
	}

	private static EntityReference<Person> agent(PersonType type, EntityReference<Organization> at, Date opened, Date closed) {
		Person agent = new Person();
		agent.getTypes().add(type);
		PersonEmployment employment = new PersonEmployment();
		employment.setOrganization(at);
		employment.setOpened(opened);
		employment.setClosed(closed);
		agent.getEmployments().add(employment);
		return store(agent);
	}

	private static EntityReference<Organization> retailClient(OrganizationType type) {
		Organization client = organization("RT", type);
		client.setRetail(true);
		return store(client);
	}

	@Test
	public void validatesStoredSalesContext() throws Exception {
		SalesContext sc = TestSupport.parties();
		run(parties, sc);
		run(company, sc);
		run(salesPoint, sc);
	}

	@Test
	public void partiesNeedTheirRoleAndTieButRetailClientWebAgentAndSuperUserPass() throws Exception {
		EntityReference<Organization> client = store(organization("X", CORPORATE_CLIENT));
		SalesContext sc = TestSupport.parties();
		sc.setAgency(client);
		assertRefused(parties, sc, ADMIN);
		sc = TestSupport.parties();
		sc.setSubagency(client);
		sc.setClient(retailClient(CORPORATE_CLIENT));
		assertRefused(parties, sc, ADMIN);
		sc = TestSupport.parties();
		sc.setClient(retailClient(AGENCY));
		assertRefused(parties, sc, ADMIN);
		sc.setClient(client);
		assertRefused(parties, sc, ADMIN);
		sc = TestSupport.parties();
		sc.setAgent(agent(TRAVELLER, sc.getSubagency(), null, null));
		assertRefused(parties, sc, ADMIN);
		sc.setAgency(new EntityReference<>(Organization.class, "unstored", null));
		assertRefused(parties, sc, DEVELOPER);
		sc = TestSupport.parties();
		sc.setClient(retailClient(CORPORATE_CLIENT));
		sc.setAgent(agent(WEB_AGENT, sc.getSubagency(), null, null));
		run(parties, sc);
		sc = new SalesContext();
		sc.setAgent(SalesContextHandler.superUser());
		run(parties, sc);
		run(salesPoint, sc);
	}

	@Test
	public void agentNeedsEmploymentActiveTodayAtSubagencyOrCorporateClient() throws Exception {
		Date yesterday = new Date(System.currentTimeMillis() - 86400000), tomorrow = new Date(yesterday.getTime() + 2 * 86400000);
		SalesContext sc = TestSupport.parties();
		sc.setAgent(agent(AGENT, sc.getSubagency(), null, yesterday));
		assertEquals("Агент '" + sc.getAgent() + "' не имеет подходящего места работы для данного контекста продаж.",
				assertRefused(company, sc, ADMIN));
		sc.setAgent(agent(AGENT, sc.getSubagency(), tomorrow, null));
		assertRefused(company, sc, ADMIN);
		sc.setAgent(agent(AGENT, sc.getClient(), yesterday, tomorrow));
		run(company, sc);
		sc.setClient(retailClient(CORPORATE_CLIENT));
		sc.setAgent(agent(AGENT, sc.getClient(), null, null));
		assertRefused(company, sc, ADMIN);
	}

	@Test
	public void salesPointOfAnotherAgencyIsRefused() {
		SalesContext sc = TestSupport.parties();
		sc.setAgency(store(organization("AG2", AGENCY)));
		assertRefused(salesPoint, sc, ADMIN);
		sc.setSalesPoint(null);
		assertRefused(salesPoint, sc, DEVELOPER);
	}
}
