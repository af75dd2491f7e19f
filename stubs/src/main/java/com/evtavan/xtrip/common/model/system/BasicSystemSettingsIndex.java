// Stand-in for the xtrip platform (host): search index of stored system settings.
package com.evtavan.xtrip.common.model.system;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;

public class BasicSystemSettingsIndex {
    public enum Property { compoundKey }

    private final String compoundKey;
    private final EntityReference<BaseSystemSettings> source;

    public BasicSystemSettingsIndex(EntityContainer<BaseSystemSettings> ctr) {
        compoundKey = ctr.getEntity().getCompoundKey();
        source = ctr.toReference();
    }

    public String getCompoundKey() {
        return compoundKey;
    }

    public EntityReference<BaseSystemSettings> getSource() {
        return source;
    }
}
