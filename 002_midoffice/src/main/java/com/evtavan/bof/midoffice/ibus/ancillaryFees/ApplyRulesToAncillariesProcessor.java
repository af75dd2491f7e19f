/*
 * Runs the booking commission rules over a copied booking file, then copies the contract relations
 * and commissions worked out for each ancillary fee's virtual product onto the fee itself. The
 * copy, under BOOKING_FILE, and the virtual product map come from
 * PrepareApplyRulesToAncillariesProcessor. The reservation-to-fees map comes from
 * BookingFileReservationAncillariesMulticallAdvice. BOOKING_FILE_COPY is used only to name and own
 * the debug document. When a DebugInfo is present, rule evaluation is wrapped in a "rules" block
 * and saved as an XML document. When rule tracing is switched on, each fee also gets one trace
 * line per rule applied to its virtual product.
 */
package com.evtavan.bof.midoffice.ibus.ancillaryFees;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.bof.midoffice.ibus.gdsTracing.GdsTracingItemBuilder;
import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.gds.model.GdsTracingSettings;
import com.evtavan.xtrip.common.midoffice.model.AncillaryFeeCommission;
import com.evtavan.xtrip.common.midoffice.model.AncillaryFeeContractRelationData;
import com.evtavan.xtrip.common.midoffice.model.BaseAncillaryFee;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.GeneralProductCommission;
import com.evtavan.xtrip.common.model.booking.GeneralProductContractRelationData;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.helpers.GeneralProductHelper;
import com.evtavan.xtrip.common.model.system.ContentType;
import com.evtavan.xtrip.common.model.system.Document;
import com.evtavan.xtrip.common.model.system.DocumentType;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.common.rules.elements.DebugInfo;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.rules.BookingCommissionsCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyRulesToAncillariesProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        EntityContainer<BookingFile> bookingFileContainer = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_COPY);
        EntityContainer<BookingFile> clone = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
        Map<Reservation, List<BaseAncillaryFee>> reservationAncillaryFees = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION_ANCILLARY_FEES);
        Map<BaseAncillaryFee, BaseProduct> virtualProductsMap = ctx.getMandatoryObject(IBusMidofficeContextKeys.VIRTUAL_PRODUCTS_MAP);
        DebugInfo debugInfo = ctx.getObject(IBusMidofficeContextKeys.DEBUG_INFO);
        GdsTracingSettings gdsTracingSettings = ctx.getObject(IBusMidofficeContextKeys.GDS_TRACING_SETTINGS);
        GdsTracingItemBuilder<BaseAncillaryFee> builder = ctx.getObject(IBusMidofficeContextKeys.GDS_TRACING_ITEM_BUILDER);
        // All four conditions must hold: a missing builder or settings object, or either flag off,
        // disables tracing. This is why the builder call further down never runs on a null
        // builder.
        boolean isSaveRulesTraces = builder != null && gdsTracingSettings != null && gdsTracingSettings.isActive() && gdsTracingSettings.isSaveRulesTraces();
        // The block is opened before applyRules so that the rule engine's debug output lands
        // inside it. It is closed only after the copy loop.
        if (debugInfo != null) {
            debugInfo.startBlock("rules");
        }
        BookingCommissionsCalculator bookingCommissionsCalculator = Environment.getPublished(BookingCommissionsCalculator.class);
        // The loop below reads relations and applied rules off the virtual products, so this rule
        // run has to come first. It works on the copy, not on BOOKING_FILE_COPY.
        bookingCommissionsCalculator.applyRules(clone, false, false, new ArrayList<>(), new HashMap<>(), debugInfo);
        // copy the contract relations calculated for each virtual product back to its ancillary fee
        for (List<BaseAncillaryFee> fees : reservationAncillaryFees.values())
            for (BaseAncillaryFee fee : fees) {
                BaseProduct virtualProduct = virtualProductsMap.get(fee);
                // Clearing first means a rerun replaces the fee's relations instead of appending
                // to them. The fee ends up with exactly one relation per relation of its virtual
                // product; for example, three product relations give three fee relations.
                fee.getContractRelations().clear();
                for (GeneralProductContractRelationData relation : GeneralProductHelper.getUnmodifiableContractRelations(virtualProduct)) {
                    AncillaryFeeContractRelationData rd = new AncillaryFeeContractRelationData();
                    fee.getContractRelations().add(rd);
                    // Currency comes from the general data, and price from the service data's
                    // total price.
                    rd.setCurrency(relation.getGeneralData().getCurrency());
                    rd.setDescription(relation.getDescription());
                    rd.setPrice(relation.getServiceData().getTotalPrice());
                    // Each product commission becomes a new AncillaryFeeCommission carrying
                    // amount, properties, equivalent amount and rate. An empty commission list
                    // leaves the relation with no commissions.
                    for (GeneralProductCommission commission : relation.getCommissions()) {
                        AncillaryFeeCommission comm = new AncillaryFeeCommission();
                        rd.getCommissions().add(comm);
                        comm.setAmount(commission.getAmount());
                        comm.setCommissionProperties(commission.getCommissionProperties());
                        comm.setEquivalentAmount(commission.getEquivalentAmount());
                        comm.setRate(commission.getRate());
                    }
                }
                if (isSaveRulesTraces) {
                    // Rules are matched to the fee through the virtual product's uid, compared
                    // with MiscUtil.equals. For example, if two of the booking file's applied
                    // rules carry that uid, the fee gets two MESSAGE traces.
                    virtualProduct.getReservation().getBookingFile().getAppliedRules().stream()
                            .filter(r -> MiscUtil.equals(r.getProductUid(), virtualProduct.getUid()))
                            .forEach(rule -> {
                                builder.traceFlightLogic(fee, MessageType.MESSAGE, "applied rule: contract = " + rule.getContract() + ", ruleContainer = " + rule.getRulesContainer() + "; " + rule.getRuleName() + ": " + rule.getRuleDescription());
                            });
                }
            }
        // The block is closed before buildDebugInfo below, so the saved XML holds a complete
        // block.
        if (debugInfo != null) {
            debugInfo.endBlock();
        }
        if (debugInfo != null) {
            // The entity id and document name use the full number of the BOOKING_FILE_COPY
            // booking, not of the rules copy.
            EntityContainer<Document> docCtr = new EntityContainer<>(Document.class, "ancillaries-rules-" + TextUtil.buildFullNumber(bookingFileContainer.getEntity()));
            Document doc = docCtr.getEntity();
            doc.setType(DocumentType.DEBUG_RULES);
            doc.setName("ancillaries rules -" + TextUtil.buildFullNumber(bookingFileContainer.getEntity()) + ".xml");
            doc.setTitle(doc.getName());
            // The document is owned by the BOOKING_FILE_COPY container, not by the copy the rules
            // ran on.
            doc.setOwner(bookingFileContainer.toReference());
            doc.setContentType(ContentType.XML);
            doc.setContent(debugInfo.buildDebugInfo().getBytes());
            EntityStorage.get().save(docCtr, true);
        }
    }

}
