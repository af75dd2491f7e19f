/*
 * Times each message handled by a subclass and reports it as a profiling metric keyed by GDS name,
 * account name and operation. before stores the start time and the built key in the message
 * context. after removes both and sends the timing and event if the key is not blank. Failures
 * while building the key or sending are logged and never rethrown, so metrics problems do not
 * interrupt message processing.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.gds.model.BaseGdsAccount;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.metrics.Metrics;

public abstract class AbstractMetricsAdvice extends BaseAdvice {

    /**
     * Both keys include the concrete class name, so different advice subclasses on the same
     * context keep separate entries.
     */
    private final String START_TIME_KEY = getClass().getName() + ".startTime";
    private final String KEY_KEY = getClass().getName() + ".key";

    protected abstract String getGdsName(MessageContext ctx);
    protected abstract String getOperation(MessageContext ctx);

    /**
     * Returns null when no GDS account container is in the context.
     */
    protected String getGdsAccountName(MessageContext ctx){
        EntityContainer<BaseGdsAccount> accountCtr = ctx.getObject(IBusMidofficeContextKeys.GDS_ACCOUNT);
        return accountCtr != null ? accountCtr.getEntity().getName() : null;
    }

    @Override
    public void before(MessageContext ctx)
            throws Exception {
        // Stored outside the try, so the start time is recorded even when key building fails.
        ctx.putObject(START_TIME_KEY, System.currentTimeMillis());
        try {
            ctx.putObject(KEY_KEY, Metrics.key("profiling", "gds", "requests", getGdsName(ctx), getGdsAccountName(ctx), getOperation(ctx)));
        }
        catch (Throwable t) {
            log.error("failed build metrics-key", t);
        }
    }

    @Override
    public void after(MessageContext ctx)
            throws Exception {
        try{
            // Removing rather than reading keeps stale values from leaking into a later pass of
            // the same context.
            Long startTimeInMillis = ctx.removeObject(START_TIME_KEY);
            final String key = ctx.removeObject(KEY_KEY);
            if (!TextUtil.isBlank(key)) {
                Metrics.get().timingAndEvent(key, startTimeInMillis);
            }
        }
        catch (Throwable t) {
            log.error("failed sending metrics", t);
        }
    }
}
