// Stand-in for the xtrip platform (host): reads and refreshes a reservation's GDS name info.
package com.evtavan.xtrip.common.midoffice.helper;

import com.evtavan.xtrip.common.gds.model.BaseGdsAccount;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.ReservationGdsNameInfo;
import com.evtavan.xtrip.common.util.TextUtil;

public final class ReservationGdsNameInfoHelper {
    private ReservationGdsNameInfoHelper() {
    }

    public static EntityReference<BaseGdsAccount> getOnlineGdsAccount(Reservation reservation) {
        EntityReference<BaseGdsAccount> online = reservation.getGdsNameInfo().getOnlineGdsAccount();
        return online != null ? online : reservation.getGdsAccount();
    }

    public static boolean containsOnlineRecordLocatorOfAnyType(Reservation reservation) {
        return reservation.getGdsNameInfo().getOnlineRecordLocators().values().stream().anyMatch(TextUtil::nonBlank);
    }

    /** Takes the online account and record locator from the reservation's own GDS data. */
    public static void updateReservationGdsNameInfo(Reservation reservation) {
        ReservationGdsNameInfo info = reservation.getGdsNameInfo();
        info.setOnlineGdsAccount(reservation.getGdsAccount());
        info.getOnlineRecordLocators().clear();
        if (reservation.getGdsName() != null && TextUtil.nonBlank(reservation.getRecordLocator())) {
            info.getOnlineRecordLocators().put(reservation.getGdsName().name(), reservation.getRecordLocator());
        }
    }
}
