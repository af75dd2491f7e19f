/*
 * Routes by GDS name, substituting HOTEL_AGGREGATOR when that constant exists and the reservation
 * is hotels only. The chosen name is also stored as GDS, but only if the context holds no GDS yet.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.xtriphotels.HotelProduct;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.util.EnumUtil;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

public class ReservationGdsProvider extends BaseRoutingKeyProvider {

    @Override
    public String getRoutingKey(MessageContext ctx) {
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        GdsName gdsName = gdsName(reservation);

        // An existing GDS is kept, so the stored GDS can differ from the routing key returned
        // below.
        if (ctx.getObject(IBusMidofficeContextKeys.GDS) == null) {
            ctx.putObject(IBusMidofficeContextKeys.GDS, gdsName);
        }

        return gdsName.name();
    }
    
    private static GdsName gdsName(Reservation reservation) {
        GdsName result = reservation.getGdsName();

        // The constant is looked up by name with a null default. If the enum lacks it, no
        // substitution happens and the reservation's own GDS is used.
        GdsName hotelAggregator = EnumUtil.fromNameSafe(GdsName.class, "HOTEL_AGGREGATOR", null);
        if (hotelAggregator != null) {
            // A reservation on GDS X with air and hotel products keeps X. With only hotel
            // products, it becomes HOTEL_AGGREGATOR.
            result = result != hotelAggregator && !isPureHotelOrder(reservation) ? result : hotelAggregator;
        }
        
        return result;
    }

    /**
     * Returns true only for a non-empty product list in which every product is a HotelProduct. The
     * loop stops at the first non-hotel product, and an empty list gives false.
     */
    public static boolean isPureHotelOrder(Reservation reservation) {
        Boolean result = null;
        for (BaseProduct product : reservation.getProducts()) {
            if (product instanceof HotelProduct) {
                result = true;
            } else {
                result = false;
                break;
            }
        }
        return result != null ? result : false;
    }
}
