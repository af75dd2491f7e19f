/*
 * Checks that the sales context's sales point is present, resolves through EntityStorage, and
 * belongs to the context's agency. That agency is the one SalesContextHelper.getOnlineAgency
 * derives from the sales point. The superuser agent skips the whole check.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.helper.SalesContextHandler;
import com.evtavan.xtrip.common.midoffice.helper.SalesContextHelper;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.SalesPoint;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class SalesContextSalesPointValidator extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		SalesContext salesContext = ctx.getMandatoryObject(IBusMidofficeContextKeys.SALES_CONTEXT);
		// The call is superUser().equals(agent), so a null agent does not match and the sales
		// point check still runs.
		if(SalesContextHandler.superUser().equals(salesContext.getAgent())){
			return;
		}
		checkSalesPoint(ctx, salesContext);
	}

	/**
	 * A missing or unresolved reference is reported as a developer-level error. The admin-level
	 * error is kept for a sales point that resolves but belongs to another agency.
	 */
	private void checkSalesPoint(MessageContext ctx,SalesContext salesContext) throws Exception {
		EntityReference<SalesPoint> salesPointReference = salesContext.getSalesPoint();
		if(salesPointReference==null){
			throw Xeption.forDeveloper("missing sales point in sales context");
		}
		EntityContainer<SalesPoint> salesPointContainer = EntityStorage.get().resolve(salesPointReference);
		if(salesPointContainer==null){
			throw Xeption.forDeveloper("sales point '{0}' from sales context was not resolved", salesPointReference);
		}
		SalesPoint salesPoint = salesPointContainer.getEntity();
		// The agency derived from the sales point must equal the context agency by
		// MiscUtil.equals. Otherwise the error names both the sales point and the context agency.
		if(!MiscUtil.equals(salesContext.getAgency(), SalesContextHelper.getOnlineAgency(salesPoint))){
			throw Xeption.forAdmin("Точка продаж '{0}' не привязана к агентству '{1}'.", 
					salesPointReference, salesContext.getAgency());
		}
	}
	
}
