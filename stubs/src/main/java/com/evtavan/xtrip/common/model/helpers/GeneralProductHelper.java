// Stand-in for the xtrip platform (host): product questions that go through the product's handler.
package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.GeneralProductContractRelationData;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.handlers.ProductHandler;

import java.util.Collections;
import java.util.List;

public final class GeneralProductHelper {
    private GeneralProductHelper() {
    }

    public static ProductStatus getStatus(BaseProduct product) {
        return ProductHandler.of(product).getStatus(product);
    }

    public static String getProductTitle(BaseProduct product) {
        return ProductHandler.of(product).generateShortProductName(product);
    }

    public static void updateFops(BaseProduct product) {
        ProductHandler.of(product).updateProductFops(product);
    }

    public static List<GeneralProductContractRelationData> getUnmodifiableContractRelations(BaseProduct product) {
        return Collections.unmodifiableList(product.getContractRelations());
    }
}
