// Stand-in for the xtrip platform (host): the progress channel of a long-running task; keeps the events it gets.
package com.evtavan.xtrip.server.model.ibus;

import com.evtavan.xtrip.common.model.system.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LongRunningTaskCallback {
    private final List<Message> events = Collections.synchronizedList(new ArrayList<>());

    public void addEvent(Object source, Message message) {
        events.add(message);
    }

    public List<Message> getEvents() {
        return events;
    }
}
