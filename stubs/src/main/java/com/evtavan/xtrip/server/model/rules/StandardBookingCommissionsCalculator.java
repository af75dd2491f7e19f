// Stand-in for the xtrip platform (host): the plain calculator: one contract relation per contracted product, from its price, currency and commission rate.
package com.evtavan.xtrip.server.model.rules;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.AppliedRule;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.GeneralProductCommission;
import com.evtavan.xtrip.common.model.booking.GeneralProductContractRelationData;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.rules.elements.DebugInfo;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.util.TextUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StandardBookingCommissionsCalculator implements BookingCommissionsCalculator {
    @Override
    public void applyRules(EntityContainer<BookingFile> bookingFileCtr, boolean recalculate, boolean saveResults,
            List<Message> messages, Map<String, Object> parameters, DebugInfo debugInfo) {
        BookingFile bookingFile = bookingFileCtr.getEntity();
        bookingFile.getAppliedRules().clear();
        for (BaseProduct product : BookingHelper.getBaseProductsStream(bookingFile).collect(Collectors.toList())) {
            product.getContractRelations().clear();
            if (TextUtil.isBlank(product.getContract())) {
                continue;
            }
            BigDecimal price = MiscUtil.guarded(product.getPrice());
            BigDecimal rate = MiscUtil.guarded(product.getCommissionRate());
            GeneralProductContractRelationData relation = new GeneralProductContractRelationData();
            relation.getGeneralData().setCurrency(product.getCurrency());
            relation.getServiceData().setTotalPrice(price);
            relation.setDescription("contract " + product.getContract());
            GeneralProductCommission commission = new GeneralProductCommission();
            commission.setRate(rate);
            commission.setAmount(price.multiply(rate).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));
            commission.setEquivalentAmount(commission.getAmount());
            commission.setCommissionProperties("rate=" + rate.toPlainString());
            relation.getCommissions().add(commission);
            product.getContractRelations().add(relation);
            product.setContractRulesApplied(true);
            AppliedRule rule = new AppliedRule();
            rule.setProductUid(product.getUid());
            rule.setContract(product.getContract());
            rule.setRulesContainer(bookingFile.getAgency());
            rule.setRuleName("commission " + rate.toPlainString() + "%");
            rule.setRuleDescription(relation.getDescription());
            bookingFile.getAppliedRules().add(rule);
            if (debugInfo != null) {
                debugInfo.add(product + ": " + rule.getRuleName() + " of " + price.toPlainString());
            }
        }
    }
}
