// Stand-in for the xtrip platform (host): a hotel product.
package com.evtavan.xtrip.common.model.booking.xtriphotels;

import com.evtavan.xtrip.common.model.booking.BaseProduct;

public class HotelProduct extends BaseProduct {
    private static final long serialVersionUID = 1L;
}
