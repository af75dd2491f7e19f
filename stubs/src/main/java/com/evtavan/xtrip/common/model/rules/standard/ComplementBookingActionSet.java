// Stand-in for the xtrip platform (host): what complement rules do: activate handler settings.
package com.evtavan.xtrip.common.model.rules.standard;

import com.evtavan.xtrip.common.midoffice.model.BaseComplementBookingHandlerSettings;

import java.util.ArrayList;
import java.util.List;

public class ComplementBookingActionSet {
    private final List<BaseComplementBookingHandlerSettings> activeHandlers = new ArrayList<>();

    public List<BaseComplementBookingHandlerSettings> getActiveHandlers() {
        return activeHandlers;
    }
}
