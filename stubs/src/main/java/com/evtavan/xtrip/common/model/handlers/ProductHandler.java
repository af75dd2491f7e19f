// Stand-in for the xtrip platform (host): acts on a product's own fields.
package com.evtavan.xtrip.common.model.handlers;

import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.TravelSubject;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.model.booking.xtriphotels.HotelProduct;

import java.util.Collection;
import java.util.Date;

public class ProductHandler<T extends BaseProduct> {

    public static <T extends BaseProduct> ProductHandler<T> of(T product) {
        return HandlersRegistry.get().findProductHandler(product.getClass());
    }

    public ProductStatus getStatus(T product) {
        return product.getStatus();
    }

    public void setStatus(T product, ProductStatus status) {
        product.setStatus(status);
    }

    public void setIssueDate(T product, Date date) {
        product.setIssueDate(date);
    }

    public BaseProduct getNextProduct(T product) {
        return product.getNextProduct();
    }

    public Collection<BaseProduct> getRelatedProducts(T product) {
        return product.getRelatedProducts();
    }

    public String generateShortProductName(T product) {
        return String.valueOf(product.getTitle());
    }

    public Date findFirstTravelDate(T product) {
        return product.getFirstTravelDate();
    }

    public Date findLastTravelDate(T product) {
        return product.getLastTravelDate();
    }

    public TravelSubject findTravelSubject(T product) {
        if (product instanceof Product) {
            return TravelSubject.AIR;
        }
        return product instanceof HotelProduct ? TravelSubject.HOTEL : null;
    }

    public void updateProductFops(T product) {
        product.setFopsUpdateDate(new Date());
    }

    public void setContractRulesApplied(T product, boolean value) {
        product.setContractRulesApplied(value);
    }

    public void setChecked(T product, boolean value) {
        product.setChecked(value);
    }
}
