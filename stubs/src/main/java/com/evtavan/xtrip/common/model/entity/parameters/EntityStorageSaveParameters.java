// Stand-in for the xtrip platform (host): parameters of a save: context values and whether interceptors run.
package com.evtavan.xtrip.common.model.entity.parameters;

import java.util.HashMap;
import java.util.Map;

public class EntityStorageSaveParameters {
    private final Map<String, Object> context = new HashMap<>();
    private boolean ignoreInterceptors;

    public EntityStorageSaveParameters context(String key, Object value) {
        context.put(key, value);
        return this;
    }

    public EntityStorageSaveParameters ignoreInterceptors() {
        ignoreInterceptors = true;
        return this;
    }

    public Map<String, Object> getContext() {
        return context;
    }

    public boolean isIgnoreInterceptors() {
        return ignoreInterceptors;
    }
}
