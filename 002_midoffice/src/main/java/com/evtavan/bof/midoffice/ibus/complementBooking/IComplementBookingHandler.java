package com.evtavan.bof.midoffice.ibus.complementBooking;

import java.util.Collection;
import java.util.Collections;

/**
 * Интерфейс обработчика дополнения брони.
 */
public interface IComplementBookingHandler {

    /**
     * The id defaults to the fully qualified class name; it is the map key, the routing key, the
     * disable-property part and a runAfter target.
     */
    default public String getId() {
        return this.getClass().getName();
    }

    /**
     * Доступность обработчика к выполнению (наличие резерваций, не обработанных дополнением).
     */
    boolean isApplicable(ComplementBookingData complementData);

    /**
     * Обработчики, которые необходимо выполнить до вызова текущего обработчика.
     */
    default public Collection<String> getRunAfterIds() {
        // Returns ids of handlers that must run first; by default there are none.
        return Collections.emptySet();
    }
}
