// Stand-in for the xtrip platform (host): dictionary lookups over the stored dictionary items.
package com.evtavan.xtrip.common.model.dict;

import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DictionaryCache {
    private static final DictionaryCache INSTANCE = new DictionaryCache();

    public static DictionaryCache get() {
        return INSTANCE;
    }

    /** Countries whose name in any locale contains the pattern, case aside. */
    public <T extends BaseEntity> List<T> search(Class<T> cls, String pattern) {
        List<T> result = new ArrayList<>();
        for (EntityContainer<T> ctr : EntityStorage.get().list(cls)) {
            if (ctr.getEntity() instanceof Country && ((Country) ctr.getEntity()).getTranslations().values().stream()
                    .anyMatch(name -> name.toLowerCase(Locale.ROOT).contains(pattern.toLowerCase(Locale.ROOT)))) {
                result.add(ctr.getEntity());
            }
        }
        return result;
    }

    /** Items whose code is the given one. */
    public <T extends BaseEntity> List<T> lookup(Class<T> cls, String code, String[] properties) {
        List<T> result = new ArrayList<>();
        for (EntityContainer<T> ctr : EntityStorage.get().list(cls)) {
            if (ctr.getEntity() instanceof Country && code.equals(((Country) ctr.getEntity()).getCode())) {
                result.add(ctr.getEntity());
            }
        }
        return result;
    }
}
