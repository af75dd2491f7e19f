// Stand-in for the xtrip platform (host): per-user settings of GDS tracing.
package com.evtavan.xtrip.common.gds.model;

import com.evtavan.xtrip.common.model.system.BaseSystemSettings;

public class GdsTracingSettings extends BaseSystemSettings {
    private static final long serialVersionUID = 1L;
    private boolean active;
    private boolean saveSearchTraces;
    private boolean saveRulesTraces;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSaveSearchTraces() {
        return saveSearchTraces;
    }

    public void setSaveSearchTraces(boolean saveSearchTraces) {
        this.saveSearchTraces = saveSearchTraces;
    }

    public boolean isSaveRulesTraces() {
        return saveRulesTraces;
    }

    public void setSaveRulesTraces(boolean saveRulesTraces) {
        this.saveRulesTraces = saveRulesTraces;
    }
}
