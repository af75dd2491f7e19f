// Stand-in for the xtrip platform (host): locks an entity by uid and hands the resolved container to the caller.
package com.evtavan.xtrip.common.lockmanager;

import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.entity.EntityStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class LockUtil {
    private static final Map<String, ReentrantLock> LOCKS = new ConcurrentHashMap<>();

    private LockUtil() {
    }

    public interface LockedAction {
        void execute(EntityContainer<?> container) throws Exception;
    }

    public static <T extends BaseEntity> void lock(EntityReference<T> ref, LockedAction action) throws Exception {
        ReentrantLock lock = LOCKS.computeIfAbsent(ref.getUid(), k -> new ReentrantLock());
        lock.lock();
        try {
            action.execute(EntityStorage.get().resolve(ref));
        } finally {
            lock.unlock();
        }
    }
}
