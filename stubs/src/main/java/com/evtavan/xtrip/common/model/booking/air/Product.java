// Stand-in for the xtrip platform (host): an air product, with the contract actions its contract grants.
package com.evtavan.xtrip.common.model.booking.air;

import com.evtavan.xtrip.common.model.booking.BaseProduct;

import java.util.HashSet;
import java.util.Set;

public class Product extends BaseProduct {
    private static final long serialVersionUID = 1L;
    public static final String AUTO_GET_COUPON_STATUS = "AUTO_GET_COUPON_STATUS";
    public static final String AUTO_CREATE_CERTIFICATE = "AUTO_CREATE_CERTIFICATE";
    private final Set<String> contractActions = new HashSet<>();

    public Set<String> getContractActions() {
        return contractActions;
    }
}
