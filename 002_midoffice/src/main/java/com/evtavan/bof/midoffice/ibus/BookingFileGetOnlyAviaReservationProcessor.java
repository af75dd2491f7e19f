/*
 * Selects the first reservation in the booking file whose GDS is SABRE or SIRENA and puts it under
 * RESERVATION. If PRODUCT_UID is non-empty, the reservation must also contain a product with that
 * uid. If nothing matches, RESERVATION is not written and keeps any value it already had.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.BaseIdentity;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import org.apache.commons.lang.StringUtils;

public class BookingFileGetOnlyAviaReservationProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        String productUid = ctx.getObject("PRODUCT_UID");
        EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);

        for (Reservation reservation : bfCtr.getEntity().getReservations()) {
            if (reservation.getGdsName() == GdsName.SABRE || reservation.getGdsName() == GdsName.SIRENA) {
                String target = null;
                if (StringUtils.isNotEmpty(productUid))
                    target = reservation.getProducts().stream().map(BaseIdentity::getUid).filter(uid -> uid.equals(productUid)).findFirst().orElse(null);
                // With an empty or missing PRODUCT_UID, the first SABRE or SIRENA reservation is
                // taken without looking at its products.
                if (StringUtils.isEmpty(productUid) || target != null) {
                    ctx.putObject(IBusMidofficeContextKeys.RESERVATION, reservation);
                    // Stops at the first match, so reservation order decides which one is picked.
                    break;
                }
            }
        }
    }
}
