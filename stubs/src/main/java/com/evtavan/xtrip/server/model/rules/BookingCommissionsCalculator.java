// Stand-in for the xtrip platform (host): applies commission rules to a booking file (published by the host).
package com.evtavan.xtrip.server.model.rules;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.rules.elements.DebugInfo;

import java.util.List;
import java.util.Map;

public interface BookingCommissionsCalculator {
    void applyRules(EntityContainer<BookingFile> bookingFileCtr, boolean recalculate, boolean saveResults,
            List<Message> messages, Map<String, Object> parameters, DebugInfo debugInfo) throws Exception;
}
