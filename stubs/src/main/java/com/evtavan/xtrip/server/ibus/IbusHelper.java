// Stand-in for the xtrip platform (host): context helpers of the bus.
package com.evtavan.xtrip.server.ibus;

import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.function.Supplier;

public final class IbusHelper {
    private IbusHelper() {
    }

    /** Returns the object under the key, putting a new one from the supplier when there is none. */
    public static <T> T getObjectN(MessageContext ctx, Object key, Supplier<T> supplier) {
        T result = ctx.getObject(key);
        if (result == null) {
            result = supplier.get();
            ctx.putObject(key, result);
        }
        return result;
    }
}
