// Stand-in for the xtrip platform (host): the bus's message context, objects by key and a message list.
package com.evtavan.xtrip.server.ibus.components;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.model.system.SysLogItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageContext {
    private final Map<String, Object> objects = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();

    private static String name(Object key) {
        return key instanceof Enum ? ((Enum<?>) key).name() : String.valueOf(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(Object key) {
        return (T) objects.get(name(key));
    }

    public <T> T getMandatoryObject(Object key) {
        if (!hasObject(key)) {
            throw Xeption.forDeveloper("mandatory object {0} is missing in message context", name(key));
        }
        return getObject(key);
    }

    public void putObject(Object key, Object value) {
        objects.put(name(key), value);
    }

    public boolean hasObject(Object key) {
        return objects.get(name(key)) != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T removeObject(Object key) {
        return (T) objects.remove(name(key));
    }

    public void addMessage(Message message) {
        messages.add(message);
    }

    public void clearMessages() {
        messages.clear();
    }

    public List<Message> getMessagesReadOnly() {
        return Collections.unmodifiableList(messages);
    }

    public List<SysLogItem> getMessagesAsSysLogItems(EntityReference<?> reference, String operationName) {
        List<SysLogItem> result = new ArrayList<>();
        for (Message message : messages) {
            result.add(new SysLogItem(reference, operationName, message));
        }
        return result;
    }
}
