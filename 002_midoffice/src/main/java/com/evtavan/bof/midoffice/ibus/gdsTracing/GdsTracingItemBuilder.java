/*
 * Collects trace text for each variant, plus global trace text, while a step runs, then turns it
 * into one document part. Each variant is a key in a concurrent map and gets a VariantData holding
 * its messages and applied rules, so several threads can trace into one builder. The global text
 * goes into a StringBuffer. buildGdsTracingDocumentPart uses the global text as the part data and
 * adds one search item per variant, holding its text, its rules and a title supplied by the
 * subclass.
 */
package com.evtavan.bof.midoffice.ibus.gdsTracing;

import com.evtavan.xtrip.common.gds.model.GdsAppliedRule;
import com.evtavan.xtrip.common.gds.model.GdsTracingDocumentPart;
import com.evtavan.xtrip.common.gds.model.GdsTracingSearchItem;
import com.evtavan.xtrip.common.midoffice.helper.GdsTracingHelper;
import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.common.rules.RuleSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class GdsTracingItemBuilder<T extends BaseEntity>{
    /**
     * Keys use the variants' equals and hashCode, so equal variants share one entry.
     */
    private final ConcurrentMap<T, VariantData> variantsData = new ConcurrentHashMap<>();
    private final StringBuffer globalLogic = new StringBuffer();

    public void traceFlightLogic(T variant, MessageType type, String message) {
        VariantData variantData = getVariantData(variant);
        // Each message starts on a new line; for example, type X with "ok" appends "\nX: ok".
        variantData.sb.append(String.format("\n%s: %s", type, message));
    }

    // returns the existing entry if another thread registered the variant first
    private VariantData getVariantData(T variant) {
        // The plain get avoids creating a VariantData when the variant is already known.
        VariantData variantData = variantsData.get(variant);
        if (variantData != null)
            return variantData;
        variantData = new VariantData();
        VariantData existingData = variantsData.putIfAbsent(variant, variantData);
        return existingData != null ? existingData :variantData;
    }

    public <R extends BaseEntity> void registerAppliedRule(T variant, EntityReference<R> rulesContainerRef, RuleSettings rs) {
        VariantData variantData = getVariantData(variant);
        GdsAppliedRule rule = new GdsAppliedRule();
        rule.setRulesContainer(rulesContainerRef);
        rule.setRuleName(rs.getName());
        rule.setRuleUid(rs.getUid());
        rule.setRuleDescription(rs.getRestrictionsInfo());
        variantData.appliedRules.add(rule);
        rule.setRuleUid(rs.getUid());
    }

    public void traceGlobalLogic(String message) {
        // The message is appended as is, without the newline and type prefix that the overload
        // below adds.
        globalLogic.append(message);
    }

    public void traceGlobalLogic(MessageType type, String message) {
        globalLogic.append(String.format("\n%s: %s", type, message));
    }

    public GdsTracingDocumentPart buildGdsTracingDocumentPart(String partName) {
        GdsTracingDocumentPart part = new GdsTracingDocumentPart();
        GdsTracingHelper.setGlobalData(part, globalLogic.toString());
        part.setName(partName);
        // Items follow the map's iteration order, not the order in which variants were first
        // traced.
        for (var item : variantsDataEntries()) {
            T variant = item.getKey();
            GdsTracingSearchItem ti = new GdsTracingSearchItem();
            ti.setSource(variant);
            GdsTracingHelper.setData(ti, item.getValue().sb.toString());
            ti.getAppliedRules().addAll(item.getValue().appliedRules);
            String title = getTitle(variant);
            ti.setTitle(title);
            part.getVariants().add(ti);
        }
        return part;
    }

    public Set<Map.Entry<T, VariantData>> variantsDataEntries() {
        return variantsData.entrySet();
    }

    public String buildVariantInfo(T variant){
        // Returns null for a variant that was never traced or has been removed.
        return variantsData.get(variant)==null?null:variantsData.get(variant).sb.toString();
    }

    public void removeVariant(T variant){
        // Drops the variant's messages and rules, so it does not appear in a part built later.
        variantsData.remove(variant);
    }

    protected abstract String getTitle(T variant);

    public static class VariantData {
        /**
         * These fields are package-private, and buildGdsTracingDocumentPart reads them directly.
         */
        final StringBuilder sb = new StringBuilder();
        final List<GdsAppliedRule> appliedRules = new ArrayList<>();
    }

}
