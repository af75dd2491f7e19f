/*
 * Discovers complement handlers once: the eagerly built singleton's constructor walks the
 * ComplementBookingHandler extensions connected to the midoffice plugin, instantiates each "class"
 * parameter with its no-argument constructor and keeps the instances in a set that getHandlers
 * hands out directly.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking;

import com.evtavan.xtrip.common.util.JpfUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;

import org.java.plugin.registry.Extension;

/**
 * Реестр обработчиков дополнения брони, описанных в JPF-плагинах.
 */
public class ComplementBookingHandlersRegistry {

    private static final ComplementBookingHandlersRegistry INSTANCE = new ComplementBookingHandlersRegistry();

    public static ComplementBookingHandlersRegistry get() {
        return INSTANCE;
    }

    private final Collection<IComplementBookingHandler> handlers = new HashSet<>();

    public Collection<IComplementBookingHandler> getHandlers() {
        return handlers;
    }

    private ComplementBookingHandlersRegistry() {
        for (Extension ext : JpfUtil.getConnectedExtensions("com.evtavan.xtrip.server.midoffice", "ComplementBookingHandler")) {
            for (Extension.Parameter param : ext.getParameters("class")) {
                try {
                    // Any failure here (unresolved class, failed construction, wrong type) escapes
                    // the static initializer, so the JVM raises ExceptionInInitializerError and
                    // the registry class stays unusable afterwards.
                    handlers.add((IComplementBookingHandler) Objects.requireNonNull(JpfUtil.getClass(param)).newInstance());
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
    }
}
