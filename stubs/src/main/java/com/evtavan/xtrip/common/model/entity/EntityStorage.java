// Stand-in for the xtrip platform (host): in-memory entity store: save with interceptors, resolve, delete, find and search over derived indexes.
package com.evtavan.xtrip.common.model.entity;

import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.BookingFileIndex;
import com.evtavan.xtrip.common.model.entity.parameters.EntityStorageSaveParameters;
import com.evtavan.xtrip.common.model.system.BaseFileDocument;
import com.evtavan.xtrip.common.model.system.BaseSystemSettings;
import com.evtavan.xtrip.common.model.system.BasicDocumentIndex;
import com.evtavan.xtrip.common.model.system.BasicSystemSettingsIndex;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.search.SearchResult;
import com.evtavan.xtrip.common.util.XCloneHelper;
import com.evtavan.xtrip.server.db.SessionCallback;
import com.evtavan.xtrip.server.db.storage.model.EntityInterceptor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class EntityStorage {
    private static final EntityStorage INSTANCE = new EntityStorage();

    private final Map<String, EntityContainer<?>> containers = new LinkedHashMap<>();
    private final Map<String, LocalOperationContext> operations = new ConcurrentHashMap<>();
    private final List<EntityInterceptor> interceptors = new ArrayList<>();
    private final Map<Class<?>, IndexType<?>> indexTypes = new LinkedHashMap<>();

    public EntityStorage() {
        index(BookingFileIndex.class, BookingFile.class, ctr -> new BookingFileIndex(ctr));
        index(BasicSystemSettingsIndex.class, BaseSystemSettings.class, BasicSystemSettingsIndex::new);
        index(BasicDocumentIndex.class, BaseFileDocument.class, BasicDocumentIndex::new);
    }

    public static EntityStorage get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private <I, T extends BaseEntity> void index(Class<I> indexClass, Class<T> entityClass, Function<EntityContainer<T>, I> builder) {
        indexTypes.put(indexClass, new IndexType<>(entityClass, (Function<EntityContainer<?>, I>) (Function<?, ?>) builder));
    }

    /** Registers an interceptor that sees each save and delete (the host registers the plug-ins' ones). */
    public synchronized void addInterceptor(EntityInterceptor interceptor) {
        interceptors.add(interceptor);
        interceptors.sort(Comparator.comparingDouble(EntityInterceptor::getPriority));
    }

    public void save(EntityContainer<?> ctr, boolean createNewVersion) {
        save(ctr, createNewVersion, new EntityStorageSaveParameters());
    }

    public void save(EntityContainer<?> ctr, boolean createNewVersion, EntityStorageSaveParameters parameters) {
        List<EntityInterceptor> current;
        EntityContainer<?> old;
        synchronized (this) {
            old = containers.get(ctr.getUid());
            current = new ArrayList<>(interceptors);
        }
        operations.put(ctr.getUid(), new LocalOperationContext(old, createNewVersion, parameters));
        if (!parameters.isIgnoreInterceptors()) {
            SessionCallback session = new SessionCallback() { };
            for (EntityInterceptor interceptor : current) {
                interceptor.onSave(session, ctr);
            }
        }
        if (createNewVersion || old == null) {
            ctr.getVersionInfo().setVersion(old == null ? 1 : old.getVersionInfo().getVersion() + 1);
        }
        synchronized (this) {
            containers.put(ctr.getUid(), (EntityContainer<?>) XCloneHelper.clone(ctr));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseEntity> EntityContainer<T> resolve(EntityReference<T> ref) {
        if (ref == null) {
            return null;
        }
        EntityContainer<?> ctr;
        synchronized (this) {
            ctr = containers.get(ref.getUid());
        }
        if (ctr == null || !ref.getType().isAssignableFrom(ctr.getEntityType())) {
            return null;
        }
        return (EntityContainer<T>) XCloneHelper.clone(ctr);
    }

    public void delete(EntityContainer<?> ctr) {
        if (ctr == null) {
            return;
        }
        List<EntityInterceptor> current;
        synchronized (this) {
            containers.remove(ctr.getUid());
            current = new ArrayList<>(interceptors);
        }
        SessionCallback session = new SessionCallback() { };
        for (EntityInterceptor interceptor : current) {
            interceptor.onDelete(session, ctr);
        }
    }

    public LocalOperationContext getLocalOperationContext(EntityReference<?> ref) {
        LocalOperationContext result = operations.get(ref.getUid());
        return result != null ? result : new LocalOperationContext(null, false, new EntityStorageSaveParameters());
    }

    /** The index objects of one kind, derived from the stored entities, that match the query. */
    @SuppressWarnings("unchecked")
    public <I> SearchResult<I> search(Class<I> indexClass, SearchQuery query) {
        IndexType<I> type = (IndexType<I>) indexTypes.get(indexClass);
        if (type == null) {
            throw new IllegalArgumentException("no index " + indexClass.getName());
        }
        List<I> result = new ArrayList<>();
        List<EntityContainer<?>> stored;
        synchronized (this) {
            stored = new ArrayList<>(containers.values());
        }
        for (EntityContainer<?> ctr : stored) {
            if (type.entityClass.isInstance(ctr.getEntity())) {
                I index = type.builder.apply(ctr);
                if (query.matches(index)) {
                    result.add(index);
                }
            }
        }
        return new SearchResult<>(result);
    }

    /** The container of the first index whose property equals the value, or null. */
    public <T extends BaseEntity, I> EntityContainer<T> find(Class<I> indexClass, String property, Object value, Map<String, Object> params) {
        SearchQuery query = new SearchQuery();
        query.getCriteria().getCriterions().add(SearchCriterion.eq(property, value));
        for (I index : search(indexClass, query).getData()) {
            EntityReference<T> source = SearchQuery.read(index, "source");
            EntityContainer<T> ctr = resolve(source);
            if (ctr != null) {
                return ctr;
            }
        }
        return null;
    }

    /** All stored entities of a class (the host's dictionaries and settings read them). */
    @SuppressWarnings("unchecked")
    public synchronized <T extends BaseEntity> List<EntityContainer<T>> list(Class<T> entityClass) {
        List<EntityContainer<T>> result = new ArrayList<>();
        for (EntityContainer<?> ctr : containers.values()) {
            if (entityClass.isInstance(ctr.getEntity())) {
                result.add((EntityContainer<T>) XCloneHelper.clone(ctr));
            }
        }
        return result;
    }

    private static final class IndexType<I> {
        final Class<?> entityClass;
        final Function<EntityContainer<?>, I> builder;

        IndexType(Class<?> entityClass, Function<EntityContainer<?>, I> builder) {
            this.entityClass = entityClass;
            this.builder = builder;
        }
    }

    /** What a save knows while it runs: the state stored before it and its parameters. */
    public static final class LocalOperationContext {
        private final EntityContainer<?> oldCtr;
        private final boolean createNewVersion;
        private final EntityStorageSaveParameters parameters;

        LocalOperationContext(EntityContainer<?> oldCtr, boolean createNewVersion, EntityStorageSaveParameters parameters) {
            this.oldCtr = oldCtr;
            this.createNewVersion = createNewVersion;
            this.parameters = Objects.requireNonNull(parameters);
        }

        @SuppressWarnings("unchecked")
        public <T extends BaseEntity> EntityContainer<T> getOldCtr() {
            return (EntityContainer<T>) oldCtr;
        }

        public boolean isCreateNewVersion() {
            return createNewVersion;
        }

        public EntityStorageSaveParameters getParameters() {
            return parameters;
        }
    }
}
