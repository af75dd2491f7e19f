/*
 * Validates the parties of a sales context in a fixed order: agency, subagency, client, agent. It
 * stops at the first exception. Each check resolves its reference through EntityStorage. A missing
 * or unresolved reference becomes a developer-level error, and an entity lacking the required role
 * becomes an admin-level error. A superuser agent skips all checks. checkClientAssociation and
 * checkAgent are protected, so subclasses can replace them.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.helper.SalesContextHandler;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.helpers.ProfileHelper;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.OrganizationType;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.PersonType;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class SalesContextValidator extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		SalesContext salesContext = ctx.getMandatoryObject(IBusMidofficeContextKeys.SALES_CONTEXT);
		if(SalesContextHandler.superUser().equals(salesContext.getAgent())){
			return;
		}
		// Only the first failure is reported. For example, a context with a missing client and an
		// agent without agent roles reports just the missing client. Because checkSubagency runs
		// before checkClient, the subagency reference is known to be present and resolvable by the
		// time checkClientAssociation compares it.
		checkAgency(ctx, salesContext);
		checkSubagency(ctx, salesContext);
		checkClient(ctx, salesContext);
		checkAgent(ctx, salesContext);
	}

	/**
	 * The agency must resolve to an Organization whose types include AGENCY.
	 */
	private void checkAgency(MessageContext ctx,SalesContext salesContext) throws Exception {
		EntityReference<Organization> agencyReference = salesContext.getAgency();
		if(agencyReference==null){
			throw Xeption.forDeveloper("missing agency in sales context");
		}
		EntityContainer<Organization> agencyContainer = EntityStorage.get().resolve(agencyReference);
		if(agencyContainer==null){
			throw Xeption.forDeveloper("agency '{0}' from sales context was not resolved", agencyReference);
		}
		Organization agency = agencyContainer.getEntity();
		if(!agency.getTypes().contains(OrganizationType.AGENCY)){
			throw Xeption.forAdmin("Организация '{0}' не имеет роли '{1}'.", agencyReference, OrganizationType.AGENCY);
		}
	}

	/**
	 * The subagency is held to the same AGENCY role as the agency. No separate subagency role is
	 * checked.
	 */
	private void checkSubagency(MessageContext ctx,SalesContext salesContext) throws Exception {
		EntityReference<Organization> subagencyReference = salesContext.getSubagency();
		if(subagencyReference==null){
			throw Xeption.forDeveloper("missing subagency in sales context");
		}
		EntityContainer<Organization> subagencyContainer = EntityStorage.get().resolve(subagencyReference);
		if(subagencyContainer==null){
			throw Xeption.forDeveloper("subagency '{0}' from sales context was not resolved", subagencyReference);
		}
		Organization subagency = subagencyContainer.getEntity();
		if(!subagency.getTypes().contains(OrganizationType.AGENCY)){
			throw Xeption.forAdmin("Организация '{0}' не имеет роли '{1}'.", subagencyReference, OrganizationType.AGENCY);
		}
	}

	/**
	 * The client must carry CORPORATE_CLIENT. A non-retail client must also be tied to the
	 * subagency through checkClientAssociation.
	 */
	private void checkClient(MessageContext ctx,SalesContext salesContext) throws Exception {
		EntityReference<Organization> clientReference = salesContext.getClient();
		if(clientReference==null){
			throw Xeption.forDeveloper("missing client in sales context");
		}
		EntityContainer<Organization> clientContainer = EntityStorage.get().resolve(clientReference);
		if(clientContainer==null){
			throw Xeption.forDeveloper("client '{0}' from sales context was not resolved", clientReference);
		}
		Organization client = clientContainer.getEntity();
		if(!client.getTypes().contains(OrganizationType.CORPORATE_CLIENT)){
			throw Xeption.forAdmin("Организация '{0}' не имеет роли '{1}'.", clientReference, OrganizationType.CORPORATE_CLIENT);
		}
		// A retail profile is accepted without checking its parent, so any subagency may sell to
		// it.
		if(ProfileHelper.isRetailProfile(client)){
			return;
		}
		EntityReference<Organization> subagencyReference = salesContext.getSubagency();
		checkClientAssociation(subagencyReference, clientContainer);
	}

	/**
	 * The client's parent organisation reference must equal the context's subagency reference. A
	 * client whose parent is another subagency, or who has no parent, fails with an admin-level
	 * error naming both.
	 */
	protected void checkClientAssociation(
			EntityReference<Organization> subagencyReference,
			EntityContainer<Organization> clientContainer) {
		if(!MiscUtil.equals(subagencyReference, clientContainer.getEntity().getParent())){
			throw Xeption.forAdmin("Клиент '{0}' не ассоциирован с субагентом '{1}'.", 
					clientContainer.toReference(), subagencyReference);
		}
	}

	/**
	 * A missing or unresolved agent is a developer error. The agent is then checked for an agent
	 * role.
	 */
	protected void checkAgent(MessageContext ctx,SalesContext salesContext) throws Exception {
		EntityReference<Person> agentReference = salesContext.getAgent();
		if(agentReference==null){
			throw Xeption.forDeveloper("missing agent in sales context");
		}
		EntityContainer<Person> agentContainer = EntityStorage.get().resolve(agentReference);
		if(agentContainer==null){
			throw Xeption.forDeveloper("agent '{0}' from sales context was not resolved", agentReference);
		}
		Person agent = agentContainer.getEntity();
		// Either role is enough. A person typed only as WEB_AGENT passes, while one with neither
		// AGENT nor WEB_AGENT fails.
		if(!agent.getTypes().contains(PersonType.AGENT)&&!agent.getTypes().contains(PersonType.WEB_AGENT)){
			throw Xeption.forAdmin("Физическое лицо '{0}' не имеет роли '{1}' или '{2}'.", agentReference, 
					PersonType.AGENT, PersonType.WEB_AGENT);
		}
	}
	
}
