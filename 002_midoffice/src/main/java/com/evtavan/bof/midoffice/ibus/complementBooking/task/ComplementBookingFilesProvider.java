/*
 * Selects the booking files a complement run will visit by turning the task configuration into a
 * search over the booking file index. Each configured filter adds one criterion and an unset one
 * adds none, so an empty configuration searches with no criteria at all. The matches are reduced
 * to a set of booking file references. The found count is reported to the task callback before the
 * set is returned as the targets.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking.task;

import com.evtavan.xtrip.common.ibecorp.model.ComplementBookingsTaskConfiguration;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.BookingFileIndex;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.server.ibus.components.BaseTargetsProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.ibus.LongRunningTaskCallback;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ComplementBookingFilesProvider extends BaseTargetsProvider<EntityReference<BookingFile>> {

    @Override
    public Collection<EntityReference<BookingFile>> getTargets(MessageContext ctx) throws Exception {

        LongRunningTaskCallback callback = ctx.getMandatoryObject(IBusStandardContextKeys.LONG_RUNNING_TASK_CALLBACK);
        ComplementBookingsTaskConfiguration configuration = ctx.getMandatoryObject(IBusStandardContextKeys.LONG_RUNNING_TASK_CONFIGURATION);
        SearchQuery query = new SearchQuery();
        List<SearchCriterion> criterions = query.getCriteria().getCriterions();
        // gds is matched with contains on gdsNames, while agency, client and subagency each use
        // eq.
        if (configuration.getGds() != null) {
            criterions.add(SearchCriterion.contains(BookingFileIndex.Property.gdsNames.name(), configuration.getGds()));
        }
        if (configuration.getAgency() != null) {
            criterions.add(SearchCriterion.eq(BookingFileIndex.Property.agency.name(), configuration.getAgency()));
        }
        if (configuration.getClient() != null) {
            criterions.add(SearchCriterion.eq(BookingFileIndex.Property.client.name(), configuration.getClient()));
        }
        if (configuration.getSubagency() != null) {
            criterions.add(SearchCriterion.eq(BookingFileIndex.Property.subagency.name(), configuration.getSubagency()));
        }
        // dateFrom and dateTo bound createDate inclusively through ge and le; either may be set
        // alone, which leaves that end of the range open.
        if (configuration.getDateFrom() != null) {
            criterions.add(SearchCriterion.ge(BookingFileIndex.Property.createDate.name(), configuration.getDateFrom()));
        }
        if (configuration.getDateTo() != null) {
            criterions.add(SearchCriterion.le(BookingFileIndex.Property.createDate.name(), configuration.getDateTo()));
        }
        // fullNumber is listed as a preferred property of the results, while the code below reads
        // only the source reference from each index.
        query.getPreferredProperties().add(BookingFileIndex.Property.fullNumber.name());

        List<BookingFileIndex> indexes = EntityStorage.get().search(BookingFileIndex.class, query).getData();
        // Collecting to a Set merges equal references, so two index entries with the same source
        // give one target, and the reported count is of distinct references.
        Set<EntityReference<BookingFile>> bookingFiles = indexes.stream()
                .map(BookingFileIndex::getSource)
                .collect(Collectors.toSet());
        ComplementBookingsTaskHelper.addMessageToCallback(callback, "Найдено {0} заказов", bookingFiles.size());
        return bookingFiles;
    }
}
