// Stand-in for the xtrip platform (host): applies an air product's contract to it: the actions come from the contract actions the product holds.
package com.evtavan.xtrip.server.model.handlers.rules;

import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.rules.elements.DebugInfo;
import com.evtavan.xtrip.common.rules.elements.RuleProxy;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.model.handlers.ProductCommissionActionSet;
import com.evtavan.xtrip.server.model.handlers.ProductPropertySet;

import java.util.List;

public final class AirRulesHelper {
    private AirRulesHelper() {
    }

    /** Null when the product has no contract. */
    public static RuleProxy<ProductPropertySet, ProductCommissionActionSet> applyContracts(Product product, List<String> appliedRules, DebugInfo debugInfo) {
        if (TextUtil.isBlank(product.getContract())) {
            return null;
        }
        ProductCommissionActionSet actions = new ProductCommissionActionSet();
        actions.setAutoGetCouponStatusEnabled(product.getContractActions().contains(Product.AUTO_GET_COUPON_STATUS));
        actions.setAutoCreateCertificateOfCompletedFlightEnabled(product.getContractActions().contains(Product.AUTO_CREATE_CERTIFICATE));
        product.setContractRulesApplied(true);
        appliedRules.add(product.getContract());
        RuleProxy<ProductPropertySet, ProductCommissionActionSet> result = new RuleProxy<>();
        result.setPropertySet(new ProductPropertySet());
        result.setActionSet(actions);
        return result;
    }
}
