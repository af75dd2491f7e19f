// Stand-in for the xtrip platform (host): the handler of products, one for every product class.
package com.evtavan.xtrip.common.model.handlers;

import com.evtavan.xtrip.common.model.booking.BaseProduct;

public class HandlersRegistry {
    private static final HandlersRegistry INSTANCE = new HandlersRegistry();
    private final ProductHandler<?> handler = new ProductHandler<>();

    public static HandlersRegistry get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseProduct> ProductHandler<T> findProductHandler(Class<?> productClass) {
        return (ProductHandler<T>) handler;
    }
}
