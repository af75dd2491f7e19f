/*
 * Times each GDS call wrapped by this advice: before stores the current time in the context, and
 * after reports the elapsed time to the Profiler and to Metrics. Both steps do nothing when no
 * profiling-key is configured, so they stay paired. after needs the GDS name in the context, and
 * reads the optional GDS account, PCC and sales context only to extend the metric key.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.gds.model.BaseGdsAccount;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Pcc;
import com.evtavan.xtrip.common.model.profiling.Profiler;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.common.util.UUIDGenerator;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.metrics.Metrics;

import java.util.Map;

/**
 * Сервис профилирования обращений к GDS
 * 
 */
public class GdsProfilingAdvice extends BaseAdvice {

    private String profilingKey;
    private String startTimeKey;

    @Override
    public void configure(Map<String, String> params) throws Exception {
        profilingKey=params.get("profiling-key");
        // A random suffix gives each configured instance its own start-time key, so two instances
        // used on one context keep separate start times.
        startTimeKey= String.format("start-time-%s", UUIDGenerator.generate(false).toString());
    }

    @Override
    public void before(MessageContext ctx) throws Exception {
        if (TextUtil.isBlank(profilingKey)) {
            return;
        }
        ctx.putObject(startTimeKey, System.currentTimeMillis());
    }

    @Override
    public void after(MessageContext ctx) throws Exception {
        if (TextUtil.isBlank(profilingKey)) {
            return;
        }
        GdsName gds = ctx.getMandatoryObject(IBusMidofficeContextKeys.GDS);
        Long startTime = ctx.getMandatoryObject(startTimeKey);
        Profiler.get().updateTiming(String.format("%s.%s", profilingKey, gds.name()), startTime, null);

        String suffix = null;
        EntityContainer<BaseGdsAccount> gdsAccountCtr = ctx.getObject(IBusMidofficeContextKeys.GDS_ACCOUNT);
        if (gdsAccountCtr != null) {
            suffix = gdsAccountCtr.getEntity().getName();
        }
        // The PCC code is the fallback suffix when there is no account or the account name is
        // blank.
        if (TextUtil.isBlank(suffix)) {
            Pcc pcc=ctx.getObject(IBusMidofficeContextKeys.PCC);
            if(pcc!=null){
                suffix=pcc.getCode();
            }
        }
        // For profiling-key search, the key starts as profiling.search.<gds name>, then gains
        // .<account name or PCC code> and .<subagency code> when those are present.
        String key="profiling." + profilingKey + '.' + gds.name();
        if(!TextUtil.isBlank(suffix)) {
            key+='.' + Metrics.cleanKeyPart(suffix);
        }
        SalesContext salesContext=ctx.getObject(IBusMidofficeContextKeys.SALES_CONTEXT);
        if(salesContext!=null && salesContext.getSubagency()!=null) {
            EntityContainer<Organization> subagencyCtr = EntityStorage.get().resolve(salesContext.getSubagency());
            if(subagencyCtr!=null){
                key+='.' + Metrics.cleanKeyPart(subagencyCtr.getEntity().getCode());
            }
        }
        Metrics.get().timingAndEvent(key, startTime);
    }
}
