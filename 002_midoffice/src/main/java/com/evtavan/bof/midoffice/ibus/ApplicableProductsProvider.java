/*
 * Filters BASE_PRODUCTS down to products whose contract rules enable automatic coupon status.
 * Certificate-enabled products are collected as a subset of those, and the routing key reports
 * whether anything remained. For three products, two with coupon status, one of which also has
 * certificates enabled, BASE_PRODUCTS becomes two, the certificate list one, and the key "YES".
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.rules.elements.RuleProxy;
import com.evtavan.xtrip.common.util.XCloneHelper;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.handlers.ProductCommissionActionSet;
import com.evtavan.xtrip.server.model.handlers.ProductPropertySet;
import com.evtavan.xtrip.server.model.handlers.rules.AirRulesHelper;

import java.util.ArrayList;
import java.util.List;

public class ApplicableProductsProvider extends BaseRoutingKeyProvider {

	@Override
	public String getRoutingKey(MessageContext ctx) throws Exception {
		List<Product> products=ctx.getMandatoryObject(IBusMidofficeContextKeys.BASE_PRODUCTS);
		List<Product> applicableProducts=new ArrayList<>();
		List<Product> productsToCreateCertificate=new ArrayList<>();
		for (Product product : products) {
			// Contracts are applied to a clone, but the originals are what get collected.
			Product clonedProduct=(Product)XCloneHelper.clone(product);
			RuleProxy<ProductPropertySet, ProductCommissionActionSet> ruleProxy=AirRulesHelper.applyContracts(clonedProduct, new ArrayList<>(), null);
			if (ruleProxy!=null) {
				ProductCommissionActionSet actionSet=ruleProxy.getActionSet();
				if (actionSet.isAutoGetCouponStatusEnabled()) {
					applicableProducts.add(product);
					// A certificate-enabled product is ignored unless coupon status is also
					// enabled.
					if (actionSet.isAutoCreateCertificateOfCompletedFlightEnabled()) {
						productsToCreateCertificate.add(product);
					}	
				}
			}
		}
        // Overwrites the original list, so later steps see only the filtered products.
        ctx.putObject(IBusMidofficeContextKeys.BASE_PRODUCTS, applicableProducts);
        ctx.putObject(IBusMidofficeContextKeys.PRODUCTS_TO_CREATE_CERTIFICATE, productsToCreateCertificate);
        if (!applicableProducts.isEmpty()) {
            return "YES";
        }
        return "NO";
	}

}
