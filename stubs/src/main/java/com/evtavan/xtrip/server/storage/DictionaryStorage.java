// Stand-in for the xtrip platform (host): stores dictionary items in the entity storage.
package com.evtavan.xtrip.server.storage;

import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;

public class DictionaryStorage {
    private static final DictionaryStorage INSTANCE = new DictionaryStorage();

    public static DictionaryStorage get() {
        return INSTANCE;
    }

    public void save(BaseEntity item) {
        EntityStorage.get().save(EntityContainer.create(item), false);
    }

    public void delete(BaseEntity item) {
        EntityStorage.get().delete(EntityContainer.create(item));
    }
}
