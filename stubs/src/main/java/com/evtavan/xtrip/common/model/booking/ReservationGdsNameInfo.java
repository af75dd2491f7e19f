// Stand-in for the xtrip platform (host): where a reservation lives online: GDS account and record locators.
package com.evtavan.xtrip.common.model.booking;

import com.evtavan.xtrip.common.gds.model.BaseGdsAccount;
import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ReservationGdsNameInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private EntityReference<BaseGdsAccount> onlineGdsAccount;
    private final Map<String, String> onlineRecordLocators = new HashMap<>();

    public EntityReference<BaseGdsAccount> getOnlineGdsAccount() {
        return onlineGdsAccount;
    }

    public void setOnlineGdsAccount(EntityReference<BaseGdsAccount> onlineGdsAccount) {
        this.onlineGdsAccount = onlineGdsAccount;
    }

    public Map<String, String> getOnlineRecordLocators() {
        return onlineRecordLocators;
    }
}
