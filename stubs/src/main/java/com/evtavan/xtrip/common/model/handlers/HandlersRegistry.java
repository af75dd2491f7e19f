// Stand-in for the xtrip platform (host): finds the handler of a product class.
package com.evtavan.xtrip.common.model.handlers;

import com.evtavan.xtrip.common.model.booking.BaseProduct;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HandlersRegistry {
    private static final HandlersRegistry INSTANCE = new HandlersRegistry();
    private final Map<Class<?>, ProductHandler<?>> handlers = new ConcurrentHashMap<>();

    public static HandlersRegistry get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseProduct> ProductHandler<T> findProductHandler(Class<?> productClass) {
        if (!BaseProduct.class.isAssignableFrom(productClass)) {
            throw new IllegalArgumentException("not a product class: " + productClass.getName());
        }
        return (ProductHandler<T>) handlers.computeIfAbsent(productClass, c -> new ProductHandler<>());
    }
}
