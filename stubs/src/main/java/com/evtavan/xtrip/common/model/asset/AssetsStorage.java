// Stand-in for the xtrip platform (host): keeps saved assets (system-log items, temporal objects) in memory.
package com.evtavan.xtrip.common.model.asset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AssetsStorage {
    private static final AssetsStorage INSTANCE = new AssetsStorage();
    private final List<Object> assets = new ArrayList<>();

    public static AssetsStorage get() {
        return INSTANCE;
    }

    /** Saves one asset, or each of a collection. */
    public synchronized void save(Object asset) {
        if (asset instanceof Collection) {
            assets.addAll((Collection<?>) asset);
        } else {
            assets.add(asset);
        }
    }

    /** The saved assets of a class, oldest first. */
    public synchronized <T> List<T> getAssets(Class<T> cls) {
        List<T> result = new ArrayList<>();
        for (Object asset : assets) {
            if (cls.isInstance(asset)) {
                result.add(cls.cast(asset));
            }
        }
        return result;
    }
}
