// Stand-in for the xtrip platform (host): writes system-log entries into the assets storage.
package com.evtavan.xtrip.server.model.helpers;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.model.system.SysLogItem;

public final class SysLogHelper {
    private SysLogHelper() {
    }

    public static void audit(EntityReference<?> reference, String tag, Message... messages) {
        for (Message message : messages) {
            AssetsStorage.get().save(new SysLogItem(reference, tag, message));
        }
    }
}
