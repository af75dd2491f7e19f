// Stand-in for the xtrip platform (host): applies the published commission calculator to a booking file.
package com.evtavan.xtrip.server.model.rules;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.system.Message;

import java.util.HashMap;
import java.util.List;

public final class RulesHelper {
    private RulesHelper() {
    }

    public static void applyRules(EntityContainer<BookingFile> bookingFileCtr, boolean recalculate, boolean saveResults, List<Message> messages) throws Exception {
        Environment.getPublished(BookingCommissionsCalculator.class).applyRules(bookingFileCtr, recalculate, saveResults, messages, new HashMap<>(), null);
    }
}
