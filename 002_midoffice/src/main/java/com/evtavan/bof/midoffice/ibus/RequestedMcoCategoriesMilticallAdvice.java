/*
 * After a multicall over reservations, merges the REQUESTED_MCO_CATEGORIES set of each sub-context
 * into one set on the parent context. Sub-contexts without the set are skipped. If none has it,
 * the parent key is left untouched, while a single empty set still stores an empty result.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.dict.MCOCategory;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Вспомогательный класс агрегации результатов выбора МКО для каждого бронирования в мультикол. */
public class RequestedMcoCategoriesMilticallAdvice extends BaseAdvice {
    @Override
    public void after(MessageContext ctx) throws Exception {
        Map<?, MessageContext> mCallRes = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATIONS_MULTICALL_RESULT);
        if (mCallRes == null) {
            return;
        }
        Set<MCOCategory> result = null;
        for (Map.Entry<?, MessageContext> entry: mCallRes.entrySet()) {
            MessageContext subContext = entry.getValue();
            Set<MCOCategory> requestedMcoCategories = subContext
                    .getObject(IBusMidofficeContextKeys.REQUESTED_MCO_CATEGORIES);
            if (requestedMcoCategories == null) {
                continue;
            }
            // The set is created lazily so that "no sub-context answered" stays distinguishable
            // from "answers with no categories".
            if (result == null) {
                result = new HashSet<>();
            }
            result.addAll(requestedMcoCategories);
        }
        if (result != null) {
            ctx.putObject(IBusMidofficeContextKeys.REQUESTED_MCO_CATEGORIES, result);
        }
    }
}
