/*
 * Checks that the agent in the sales context currently works for an allowed organisation. That is
 * the subagency, or also the client when it is not a retail profile. An absent agent reference, or
 * one EntityStorage cannot resolve, is accepted without further checks. Otherwise the agent's
 * employments are scanned for one that matches.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.helpers.ProfileHelper;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.PersonEmployment;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

public class SalesContextAgentCompanyValidator extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		SalesContext salesContext = ctx.getMandatoryObject(IBusMidofficeContextKeys.SALES_CONTEXT);
		checkAgentCompany(ctx, salesContext);
	}

	private void checkAgentCompany(MessageContext ctx,SalesContext salesContext) throws Exception {
		EntityReference<Person> agentReference = salesContext.getAgent();
		if(agentReference==null){
			return;
		}
		EntityContainer<Person> agentContainer = EntityStorage.get().resolve(agentReference);
		if(agentContainer==null){
			return;
		}
		Person agent = agentContainer.getEntity();
		// This set holds the allowed organisation uids. The subagency is always included, and the
		// client is added only when ProfileHelper does not treat it as retail.
		Collection<String> companyUids = new HashSet<>();
		companyUids.add(salesContext.getSubagency().getUid());
		if(!ProfileHelper.isRetailProfile(salesContext.getClient())){
			companyUids.add(salesContext.getClient().getUid());
		}
		boolean employmentOk = false;
		// employment in one of the companies that is active at the current date
		for(PersonEmployment pe:agent.getEmployments()){
			// Both bounds are inclusive, and a null bound is open. An employment opened yesterday
			// with no close date passes. One closed an hour ago fails, as does one opening
			// tomorrow. The first match ends the scan.
			if(companyUids.contains(pe.getOrganization().getUid())
				&&((pe.getOpened()==null||!pe.getOpened().after(new Date()))
						&&(pe.getClosed()==null||!pe.getClosed().before(new Date())))){
				employmentOk = true;
				break;
			}
		}
		// When no employment matches, an admin-level error names the agent reference.
		if(!employmentOk){
			throw Xeption.forAdmin("Агент '{0}' не имеет подходящего места работы "
					+ "для данного контекста продаж.", agentReference);
		}
	}
	
}
