// Stand-in for the xtrip platform (host): stored system settings and plain messages.
package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.system.BaseSystemSettings;
import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.model.system.MessageType;

import java.util.List;
import java.util.stream.Collectors;

public final class SystemHelper {
    private SystemHelper() {
    }

    public static <T extends BaseSystemSettings> List<T> searchSystemSettings(Class<T> cls) {
        return EntityStorage.get().list(cls).stream().map(EntityContainer::getEntity).collect(Collectors.toList());
    }

    public static Message createMessage(MessageType type, String message) {
        return MessageHelper.create(type, message, null);
    }
}
