// Stand-in for the xtrip platform (host): rule properties of a product.
package com.evtavan.xtrip.server.model.handlers;

import com.evtavan.xtrip.common.model.booking.BaseProduct;

public class ProductPropertySet {
    private final BaseProduct product;

    public ProductPropertySet(BaseProduct product) {
        this.product = product;
    }
}
